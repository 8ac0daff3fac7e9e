/*
 * Reads and writes IntegrationDeepLink as a JSON object with storeUrl and appUrl. fromJson walks
 * the object's members, fills whichever of the two names it finds and skips the rest, then calls
 * the primary constructor directly. toJson writes both names every time.
 */
package com.cynenix.msp.points.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "UNUSED_PARAMETER")
internal class IntegrationDeepLinkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IntegrationDeepLink>() {

	private val options: JsonReader.Options = JsonReader.Options.of(
        "storeUrl",
        "appUrl"
    )

    private val nullableStringAdapter: JsonAdapter<String?>
        = moshi.adapter(String::class.java, emptySet(), "storeUrl")

	override fun toString(): String = "GeneratedJsonAdapter(IntegrationDeepLink)"

	override fun fromJson(reader: JsonReader): IntegrationDeepLink {
		// Both start null, and because the class declares no defaults, a missing member simply
		// yields null.
		var storeUrl: String? = null
		var appUrl: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> storeUrl = nullableStringAdapter.fromJson(reader)
				1 -> appUrl = nullableStringAdapter.fromJson(reader)
			}
		}
		reader.endObject()
		return IntegrationDeepLink(
            storeUrl = storeUrl,
            appUrl = appUrl,
		)
	}

	override fun toJson(writer: JsonWriter, value: IntegrationDeepLink?) {
		if (value == null) {
			throw NullPointerException(
				"value was null! Wrap in .nullSafe() to write nullable values."
			)
		}
		// Both members are written; null ones follow the writer's serializeNulls setting.
		writer.beginObject()
		writer.name("storeUrl")
		nullableStringAdapter.toJson(writer, value.storeUrl)
		writer.name("appUrl")
		nullableStringAdapter.toJson(writer, value.appUrl)
		writer.endObject()
	}
}
