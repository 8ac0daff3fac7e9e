package com.cynenix.featureflags

import com.cynenix.configuration.ConfigurationModule

class ConfigurationFeatureFlagHandler(
    configModule: ConfigurationModule,
    private val fallback: FeatureFlagHandler
) : FeatureFlagHandler {

    /**
     * Null until the first configuration arrives, so lookups go to fallback until then.
     */
    private var featureFlags: Map<String, Any>? = null

    override fun <T : Any> getValue(flag: FeatureFlag<T>, default: T): T {
        val flagValue = featureFlags?.get(flag.key)
        // Values of another type than the flag's are ignored
        val value = flag.type.kotlin.javaObjectType.let { if (it.isInstance(flagValue)) it.cast(flagValue) else null }
        return value ?: fallback.getValue(flag, default)
    }

    init {
        configModule.featureFlags.subscribe({
            @Suppress("UNCHECKED_CAST")
            this.featureFlags = it as Map<String, Any>
        }, {
            // On error, featureFlags keeps its last value.
            it.printStackTrace()
        })
    }
}
