/*
 * Converts between JSON objects and Ticket using Moshi, in the same way as TicketDataJsonAdapter.
 * fromJson matches keys against a fixed option list, passes each value to a String, Price or
 * TicketData adapter, and builds Ticket after the object closes. Every field is required, so
 * fromJson throws both for a key that carries null and for a key that never appears. The provider
 * property travels under the JSON key "msp" in both directions.
 */
package com.cynenix.publictransport.models.ticket

import com.cynenix.publictransport.models.Price
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketJsonAdapter(moshi: Moshi) : JsonAdapter<Ticket>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "price", "msp",
            "data")

    /**
     * This one adapter is shared by id, description and the msp key, because all three are plain
     * strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val priceAdapter: JsonAdapter<Price> =
            moshi.adapter(Price::class.java, emptySet(), "price")

    private val ticketDataAdapter: JsonAdapter<TicketData> =
            moshi.adapter(TicketData::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): Ticket {
        var id: String? = null
        var description: String? = null
        var price: Price? = null
        var provider: String? = null
        var data: TicketData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch rejects an explicit JSON null; for example, {"id": null} fails here,
                // naming property id and key id.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> description =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                // Error messages give both the property name and the JSON key, and the two differ
                // only for provider and msp.
                3 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "msp", reader)
                4 -> data = ticketDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
            }
        }
        reader.endObject()
        // A field can still be null here only when its key was absent; the arguments are
        // positional, so this order must match Ticket's constructor.
        return Ticket(
                id ?: throw Util.missingProperty("id", "id", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                price ?: throw Util.missingProperty("price", "price", reader),
                provider ?: throw Util.missingProperty("provider", "msp", reader),
                data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    /**
     * Writes all five keys in a fixed order; a null Ticket throws unless the adapter is wrapped
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Ticket?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("msp")
        stringAdapter.toJson(writer, value.provider)
        writer.name("data")
        ticketDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ticket)"
}
