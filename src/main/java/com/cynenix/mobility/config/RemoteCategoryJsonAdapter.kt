/*
 * Reads and writes a RemoteCategory as a JSON object with the keys type, iconUrl and msps, handing
 * each value to a per-field adapter taken from the Moshi instance at construction. fromJson
 * matches key names against the options table by index, holds the values in locals, skips unknown
 * keys and builds the object only after the closing brace, so key order in the input does not
 * matter. toJson always writes all three keys in a fixed order, nulls included.
 */
package com.cynenix.mobility.config

import com.cynenix.search.MspCategoryType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteCategory>() {
    /**
     * The index order here fixes the numbers matched in fromJson (0 type, 1 iconUrl, 2 msps), so
     * reordering these names breaks the when branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "iconUrl", "msps")

    val mspCategoryTypeAdapter: com.squareup.moshi.JsonAdapter<MspCategoryType> =
        moshi.adapter(MspCategoryType::class.java, emptySet(), "type")

    val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "iconUrl")

    val nullableListOfMspConfigurationAdapter: com.squareup.moshi.JsonAdapter<List<MspConfiguration>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            MspConfiguration::class.java), emptySet(), "msps")

    override fun fromJson(reader: JsonReader): RemoteCategory {
        var type: MspCategoryType? = null
        var iconUrl: String? = null
        var msps: List<MspConfiguration>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for type fails here at once, whereas a missing type key is
                // only caught after the loop.
                0 -> type = mspCategoryTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> iconUrl = nullableStringAdapter.fromJson(reader)
                2 -> msps = nullableListOfMspConfigurationAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only type is required; an absent iconUrl or msps stays null.
        return RemoteCategory(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            iconUrl = iconUrl,
            msps = msps
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        mspCategoryTypeAdapter.toJson(writer, value.type)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("msps")
        nullableListOfMspConfigurationAdapter.toJson(writer, value.msps)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteCategory)"
}
