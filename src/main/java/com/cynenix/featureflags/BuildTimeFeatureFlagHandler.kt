/*
 * Answers feature flags from a fixed map, falling back to the default when a flag is missing.
 */
package com.cynenix.featureflags

class BuildTimeFeatureFlagHandler(private val featureFlags: Map<out FeatureFlag<*>, Any>) :
    FeatureFlagHandler {

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValue(flag: FeatureFlag<T>, default: T): T {
        return featureFlags[flag] as? T ?: default
    }
}
