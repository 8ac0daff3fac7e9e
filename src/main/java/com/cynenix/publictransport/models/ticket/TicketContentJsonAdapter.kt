/*
 * Converts TicketContent to and from a JSON object with the keys "counters", "labels", "context"
 * and "rendererOptions". fromJson streams through the object, hands each known key to a field
 * adapter, and builds TicketContent from whatever was found. toJson always writes all four keys in
 * the same fixed order. The adapters are created once in the constructor and reused on every call.
 */
package com.cynenix.publictransport.models.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TicketContentJsonAdapter(
    moshi: Moshi
): JsonAdapter<TicketContent>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "counters",
        "labels",
        "context",
        "rendererOptions"
    )
    private val nullableMapOfStringValidityPeriodAdapter: JsonAdapter<Map<String, ValidityPeriod>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, ValidityPeriod::class.java), emptySet(), "counters")
    /**
     * One adapter serves both labels and context, because both have the type Map<String, String>.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "labels")
    private val nullableRendererOptionsAdapter: JsonAdapter<RendererOptions?> =
        moshi.adapter(RendererOptions::class.java, emptySet(), "rendererOptions")

    override fun fromJson(reader: JsonReader): TicketContent? {
        reader.beginObject()
        var counters: Map<String, ValidityPeriod>? = null
        var labels: Map<String, String>? = null
        var context: Map<String, String>? = null
        var rendererOptions: RendererOptions? = null
        // If a key repeats, the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    counters = nullableMapOfStringValidityPeriodAdapter.fromJson(reader)
                }
                1 -> {
                    labels = nullableMapOfStringStringAdapter.fromJson(reader)
                }
                2 -> {
                    context = nullableMapOfStringStringAdapter.fromJson(reader)
                }
                3 -> {
                    rendererOptions = nullableRendererOptionsAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key missing from the input leaves its field null; for example, {"labels":{}} yields
        // empty labels and null for everything else.
        return TicketContent(counters, labels, context, rendererOptions)
    }

    /**
     * A null value for the whole object is rejected, but null fields are passed to their field
     * adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value: TicketContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("counters")
        nullableMapOfStringValidityPeriodAdapter.toJson(writer, value.counters)
        writer.name("labels")
        nullableMapOfStringStringAdapter.toJson(writer, value.labels)
        writer.name("context")
        nullableMapOfStringStringAdapter.toJson(writer, value.context)
        writer.name("rendererOptions")
        nullableRendererOptionsAdapter.toJson(writer, value.rendererOptions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TicketContent)"
    }
}
