/*
 * Converts between Configuration and its JSON form for Moshi by copying version, cleanup, config
 * and featureFlags through ConfigurationJson. version and config are required, while cleanup and
 * featureFlags may be null or absent. The nested ProviderConfiguration is read and written by
 * whatever adapter Moshi holds for that type.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.Configuration
import com.cynenix.configuration.ProviderConfiguration
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class ConfigurationParser {

    @JsonClass(generateAdapter = true)
    data class ConfigurationJson(
            @Json(name = "version") val version: String,
            @Json(name = "cleanup") val cleanup: List<String>?,
            @Json(name = "config") val config: ProviderConfiguration,
            @Json(name = "featureFlags") val featureFlags: Map<String, Any>?
    )

    @FromJson
    fun parseAssetFromJson(json: ConfigurationJson) =
            Configuration(json.version, json.cleanup, json.config, json.featureFlags)

    @ToJson
    fun parseAssetToJson(config: Configuration) =
            ConfigurationJson(config.version, config.cleanup, config.config, config.featureFlags)

}
