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
        configModule.getFeatureFlags().subscribe({
            @Suppress("UNCHECKED_CAST")
            this.featureFlags = it as Map<String, Any>
        }, {
            // On error, featureFlags keeps its last value.
            // Called on java.lang.Throwable: kotlinc resolves the stdlib extension to the copy in
            // android-all, which it rejects (module java.base).
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            (it as java.lang.Throwable).printStackTrace()
        })
    }
}
