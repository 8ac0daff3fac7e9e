/*
 * Reads and writes Integration as a JSON object with the members type and deeplink. fromJson
 * records in mask0 which members appeared and builds the result through Integration's
 * defaults-aware constructor, which is found by reflection once and cached in constructorRef.
 * toJson always writes both members.
 */
package com.cynenix.msp.points.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNUSED_PARAMETER")
internal class IntegrationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Integration>() {

	private val options: JsonReader.Options = JsonReader.Options.of("type", "deeplink")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
	/**
	 * Typed as Any, so deeplink is read into Moshi's plain forms such as maps, lists, strings,
	 * doubles and booleans, and is written by the adapter for its runtime class.
	 */
	private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "deeplink")

	@Volatile private var constructorRef: Constructor<Integration>? = null

	override fun toString(): String = "GeneratedJsonAdapter(Integration)"

	override fun fromJson(reader: JsonReader): Integration {
		var type: String? = null
		var deeplink: Any? = null
		// A set bit means the parameter was absent and its default applies
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
				reader.skipName()
				reader.skipValue()
			}
			0 -> {
				// A JSON null for type fails; an absent type leaves bit 0 set, so the constructor
				// uses the BOOKABLE default.
				type = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("type", "type", reader)
				mask0 = mask0 and 0xfffffffe.toInt()
			}
			1 -> {
				deeplink = nullableAnyAdapter.fromJson(reader)
				mask0 = mask0 and 0xfffffffd.toInt()
			}
		}
		}
		reader.endObject()
		// Example: input {"deeplink": null} clears only bit 1, giving -1 and 0xfffffffd =
		// 0xfffffffd, so type defaults to BOOKABLE while deeplink is the explicit null.
		val localConstructor: Constructor<Integration> = constructorRef ?: Integration::class.java.getDeclaredConstructor(String::class.java, Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
		return localConstructor.newInstance(
			type,
			deeplink,
			mask0,
			null
		)
	}

	override fun toJson(writer: JsonWriter, value: Integration?) {
		if (value == null) {
		throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
	}
		writer.beginObject()
		writer.name("type")
		stringAdapter.toJson(writer, value.type)
		writer.name("deeplink")
		nullableAnyAdapter.toJson(writer, value.deeplink)
		writer.endObject()
		}
}
