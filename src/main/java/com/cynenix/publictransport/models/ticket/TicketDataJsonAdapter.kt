/*
 * Converts between JSON objects and TicketData using Moshi. fromJson walks the object's keys,
 * matches each one against a fixed option list and passes the value to a delegate adapter for that
 * field, then builds TicketData once the object closes. toJson writes the same five keys back in a
 * fixed order. The delegate adapters are fetched once from the Moshi instance at construction, and
 * both directions share them. Required fields are checked twice: once when a key carries an
 * explicit null, and once after the loop for a key that never appeared.
 */
package com.cynenix.publictransport.models.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketDataJsonAdapter(moshi: Moshi) : JsonAdapter<TicketData>() {
    /**
     * The order of keys here sets the indices that selectName returns, so the when branches in
     * fromJson must change along with it; note that the JSON key "ticketLayout" feeds the
     * selectedTicketLayout property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agency", "ticket",
            "ticketListItem", "code", "ticketLayout")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "agency")

    private val ticketContentAdapter: JsonAdapter<TicketContent> =
            moshi.adapter(TicketContent::class.java, emptySet(), "ticket")

    private val ticketListItemContentAdapter: JsonAdapter<TicketListItemContent> =
            moshi.adapter(TicketListItemContent::class.java, emptySet(), "ticketListItem")

    private val nullableCodeAdapter: JsonAdapter<Code?> =
            moshi.adapter(Code::class.java, emptySet(), "code")

    private val nullableSelectedTicketLayoutAdapter: JsonAdapter<SelectedTicketLayout?> =
            moshi.adapter(SelectedTicketLayout::class.java, emptySet(), "selectedTicketLayout")

    override fun fromJson(reader: JsonReader): TicketData {
        var agency: String? = null
        var ticket: TicketContent? = null
        var ticketListItem: TicketListItemContent? = null
        var code: Code? = null
        var selectedTicketLayout: SelectedTicketLayout? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites the earlier value, so agency
            // "A" followed later by agency "B" keeps "B".
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> agency = nullableStringAdapter.fromJson(reader)
                // An explicit null for ticket fails here with unexpectedNull, while an absent
                // ticket key fails only after the loop with missingProperty.
                1 -> ticket = ticketContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket", "ticket", reader)
                2 -> ticketListItem = ticketListItemContentAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ticketListItem", "ticketListItem", reader)
                3 -> code = nullableCodeAdapter.fromJson(reader)
                4 -> selectedTicketLayout = nullableSelectedTicketLayoutAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TicketData(
                agency,
                ticket ?: throw Util.missingProperty("ticket", "ticket", reader),
                ticketListItem ?: throw Util.missingProperty("ticketListItem", "ticketListItem", reader),
                code,
                selectedTicketLayout)
    }

    override fun toJson(writer: JsonWriter, value: TicketData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agency")
        nullableStringAdapter.toJson(writer, value.agency)
        writer.name("ticket")
        ticketContentAdapter.toJson(writer, value.ticket)
        writer.name("ticketListItem")
        ticketListItemContentAdapter.toJson(writer, value.ticketListItem)
        writer.name("code")
        nullableCodeAdapter.toJson(writer, value.code)
        writer.name("ticketLayout")
        nullableSelectedTicketLayoutAdapter.toJson(writer, value.selectedTicketLayout)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TicketData)"
}
