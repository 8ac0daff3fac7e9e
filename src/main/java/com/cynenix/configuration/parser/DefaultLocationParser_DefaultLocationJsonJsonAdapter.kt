/*
 * Reads and writes DefaultLocationJson as a json object with the keys northEast and southWest,
 * handing each corner value to Moshi's ConfigLocation adapter. fromJson matches each name against
 * the options table, so key order does not matter, while toJson always writes both keys.
 */
package com.cynenix.configuration.parser

import com.cynenix.configuration.ConfigLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DefaultLocationParser_DefaultLocationJsonJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DefaultLocationParser.DefaultLocationJson>() {

	/** Property names. */
	private val options: JsonReader.Options = JsonReader.Options.of("northEast", "southWest")

	private val nullableConfigLocationAdapter: JsonAdapter<ConfigLocation?> = moshi.adapter(
		ConfigLocation::class.java,
		emptySet(),
		"northEast"
	)

	override fun toString(): String = buildString(63) {
		append("GeneratedJsonAdapter(").append("DefaultLocationParser.DefaultLocationJson").append(')')
	}

	override fun fromJson(reader: JsonReader): DefaultLocationParser.DefaultLocationJson {
		var northEast: ConfigLocation? = null
		var southWest: ConfigLocation? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName gives the index into options (0 for northEast, 1 for southWest) or -1 for
			// any other key, whose name and value are both skipped. A repeated key overwrites the
			// earlier value.
			when (reader.selectName(options)) {
				0 -> northEast = nullableConfigLocationAdapter.fromJson(reader)
				1 -> southWest = nullableConfigLocationAdapter.fromJson(reader)
				-1 -> { // Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return DefaultLocationParser.DefaultLocationJson(
			northEast = northEast,
			southWest = southWest
		)
	}

	override fun toJson(writer: JsonWriter, value: DefaultLocationParser.DefaultLocationJson?) {
		if (value == null) {
			// Null is rejected here, and wrapping this adapter with nullSafe() writes json null
			// instead.
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("northEast")
		nullableConfigLocationAdapter.toJson(writer, value.northEast)
		writer.name("southWest")
		nullableConfigLocationAdapter.toJson(writer, value.southWest)
		writer.endObject()
	}
}
