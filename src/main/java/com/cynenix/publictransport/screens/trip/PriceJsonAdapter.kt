/*
 * Reads and writes Price as a JSON object with the keys value, currency and text, handing each one
 * to a Moshi adapter. value and currency are required and throw when null or absent, while text
 * may be null or missing. Unknown keys are skipped, and writing emits the three keys in the same
 * order every time.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "currency", "text")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
            Double::class.java,
            emptySet(), "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "currency")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Price")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Price {
        var value: Double? = null
        var currency: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Errors name the property value_ and the JSON key value, so messages differ
                    // from the key in the input.
                    value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                            "value", reader)
                }
                1 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                            "currency", reader)
                }
                2 -> {
                    // Null or missing text stays null, and no check applies to it.
                    text = nullableStringAdapter.fromJson(reader)

                }
            }
        }
        reader.endObject()
        // Required values are checked after endObject, so absence is reported by missingProperty
        // only once the whole object has been read; with duplicate keys the last one wins, for
        // example value 1.0 then 2.5 yields 2.5.
        return Price(
                value = value ?: throw Util.missingProperty("value_", "value", reader),
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
                text = text
        )
    }

    override fun toJson(writer: JsonWriter, value: Price?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        doubleAdapter.toJson(writer, value.value)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.endObject()
    }
}
