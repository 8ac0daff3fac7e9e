/*
 * Reads and writes Meta as a JSON object with one boolean, promotionalOptInAccepted, and leaves
 * the boolean itself to an adapter obtained from Moshi. fromJson walks every name and skips
 * unknown ones. It throws if the field is null or absent. toJson throws on a null Meta.
 */
package com.cynenix.publictransport.vendingmachine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "promotionalOptInAccepted")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.java, emptySet(), "promotionalOptInAccepted")

    override fun fromJson(reader: JsonReader): Meta {
        var promotionalOptInAccepted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for the only name in options and -1 for any other name, which
            // is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> promotionalOptInAccepted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "promotionalOptInAccepted", "promotionalOptInAccepted", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key appears twice, the last value read wins.
        return Meta(
                promotionalOptInAccepted = promotionalOptInAccepted ?: throw Util.missingProperty(
                        "promotionalOptInAccepted", "promotionalOptInAccepted", reader))
    }

    override fun toJson(writer: JsonWriter, value: Meta?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promotionalOptInAccepted")
        booleanAdapter.toJson(writer, value.promotionalOptInAccepted)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Meta)"
}
