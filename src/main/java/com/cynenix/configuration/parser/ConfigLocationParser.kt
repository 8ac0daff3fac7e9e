/*
 * Converts between ConfigLocation and its JSON form for Moshi, passing latitude and longitude
 * through ConfigLocationJson unchanged in both directions, so only the adapter for that class
 * deals with the JSON keys.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.ConfigLocation
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

class ConfigLocationParser {

    @JsonClass(generateAdapter = true)
    data class ConfigLocationJson(
            val latitude: Double,
            val longitude: Double
    )

    @FromJson
    fun parseLocationFromJson(json: ConfigLocationJson) = ConfigLocation(json.latitude, json.longitude)

    @ToJson
    fun parseLocationToJson(config: ConfigLocation) = ConfigLocationJson(config.latitude, config.longitude)

}
