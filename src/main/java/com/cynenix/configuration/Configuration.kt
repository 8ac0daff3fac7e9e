/*
 * Holds the config version, optional cleanup entries, the provider settings and optional feature
 * flags.
 */
package com.cynenix.configuration

import androidx.annotation.Keep

@Keep
data class Configuration(
    val version: String,
    val cleanup: List<String>?,
    val config: ProviderConfiguration,
    val featureFlags: Map<String, Any>?,
)
