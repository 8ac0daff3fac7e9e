/*
 * Contract for reading a flag's typed value, given a default.
 */
package com.cynenix.featureflags

interface FeatureFlagHandler {

    fun <T : Any> getValue(flag: FeatureFlag<T>, default: T): T
}
