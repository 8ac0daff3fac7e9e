/*
 * Converts a TransitStart to and from a JSON object using per-type adapters that the Moshi
 * instance supplies at construction. fromJson accepts keys in any order and stores each in a
 * nullable local. It builds the TransitStart only after the closing brace, and it throws when
 * scheduledTime or name is missing. toJson writes the four keys in a fixed order.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class TransitStartJsonAdapter(moshi: Moshi) : JsonAdapter<TransitStart>() {
    /**
     * The order of these names sets the indices 0 to 3 that selectName returns, so reordering them
     * without changing the when branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scheduledTime", "expectedTime",
            "name", "realtime")
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet(), "scheduledTime")
    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> = moshi.adapter(OffsetDateTime::class.java, emptySet(), "expectedTime")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null reads as null rather than
     * failing as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "realtime")

    override fun toString(): String = "GeneratedJsonAdapter(TransitStart)"

    override fun fromJson(reader: JsonReader): TransitStart {
        var scheduledTime: OffsetDateTime? = null
        var expectedTime: OffsetDateTime? = null
        var name: String? = null
        var realtime: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right away, while an absent key
                // is caught later by missingProperty.
                0 -> scheduledTime = offsetDateTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("scheduledTime", "scheduledTime", reader)
                1 -> expectedTime = nullableOffsetDateTimeAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                3 -> realtime = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Duplicate keys overwrite earlier ones, so with two "name" entries the second is kept.
        return TransitStart(
                scheduledTime = scheduledTime ?: throw Util.missingProperty("scheduledTime",
                        "scheduledTime", reader),
                expectedTime = expectedTime,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                realtime = realtime
        )
    }

    override fun toJson(writer: JsonWriter, value: TransitStart?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scheduledTime")
        offsetDateTimeAdapter.toJson(writer, value.scheduledTime)
        writer.name("expectedTime")
        nullableOffsetDateTimeAdapter.toJson(writer, value.expectedTime)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("realtime")
        nullableBooleanAdapter.toJson(writer, value.realtime)
        writer.endObject()
    }
}
