/*
 * Moshi adapter methods that convert between the json form DefaultLocationJson and
 * DefaultLocationConfiguration, copying the northEast and southWest corners unchanged in both
 * directions.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.ConfigLocation
import com.cynenix.configuration.DefaultLocationConfiguration
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

/**
 * Converts between the default location json configuration and DefaultLocationConfiguration
 * objects
 */
class DefaultLocationParser {

	@FromJson
	fun parseLocationFromJson(json: DefaultLocationJson): DefaultLocationConfiguration {
		return DefaultLocationConfiguration(
			northEast = json.northEast,
			southWest = json.southWest
		)
	}

	@ToJson
	fun parseLocationToJson(config: DefaultLocationConfiguration): DefaultLocationJson {
		return DefaultLocationJson(
			northEast = config.northEast,
			southWest = config.southWest
		)
	}

	/**
	 * Both corners are nullable, so a json object that lacks either key still parses, with that
	 * corner null.
	 */
	@JsonClass(generateAdapter = true)
	data class DefaultLocationJson(
		val northEast: ConfigLocation?,
		val southWest: ConfigLocation?
	)
}
