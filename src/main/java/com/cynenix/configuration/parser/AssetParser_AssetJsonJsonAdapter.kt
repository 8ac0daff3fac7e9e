/*
 * Reads and writes AssetJson as a JSON object with the keys asset_ref and asset_hash, using one
 * shared String adapter for both fields. Reading walks the object once, matches each key to its
 * index in options, skips unknown keys and then checks that both fields were seen. Writing always
 * emits both keys in the same order.
 */
package com.cynenix.configuration.parser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssetParser_AssetJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AssetParser.AssetJson>() {
    /**
     * selectName returns the position of a key in this list, so reordering these names would swap
     * the fields in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
            "asset_ref",
            "asset_hash")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun fromJson(reader: JsonReader): AssetParser.AssetJson {
        var name: String? = null
        var hash: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while a key that never appears is
                // reported after the loop by missingProperty; if a key repeats, the last value
                // wins.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "asset_ref", reader)
                1 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "asset_hash", reader)
                -1 -> {
                    // Unknown
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AssetParser.AssetJson(
                name = name ?: throw Util.missingProperty("name", "asset_ref", reader),
                hash = hash ?: throw Util.missingProperty("hash", "asset_hash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AssetParser.AssetJson?) {
        (value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")).let {
            writer.beginObject()
            writer.name("asset_ref")
            stringAdapter.toJson(writer, it.name)
            writer.name("asset_hash")
            stringAdapter.toJson(writer, it.hash)
            writer.endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(AssetParser.AssetJson)"
}
