/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the ticket machine of
 * the stand-in's agency "kvv". The server holds its form (the layout and default state the app's
 * configuration hands out), its ticket script (written plainly for this stand-in: it keeps the form
 * consistent on the device) and the fares, which only the server works out
 * (transit/v1/vm/process).
 */
package com.cynenix.stubs.backend

import java.util.Locale

object TicketMachine {

    /** the name of the script among the configuration's assets */
    const val ASSET = "kvv-ticket-machine.js"

    /** fares in cents */
    private const val SINGLE_SHORT = 290
    private const val SINGLE_LONG = 390
    private const val DAY = 890
    private const val BIKE = 220
    /** trips up to this many metres between the stops are short */
    private const val SHORT_TRIP = 3000.0

    /**
     * The script the device runs (JSTicketProcessor): init(state, stored) and process(state,
     * event) return the next state. Once the stops are chosen it asks for the server's answer by
     * the state entry "request".
     */
    val SCRIPT = """
        function apply(state, event) {
            if (event && event.id && state[event.id]) {
                state[event.id].value = event.value;
                state[event.id].text = event.text;
                state[event.id].error = null;
            }
        }

        function update(state) {
            var day = state.ticketType.value === 'day';
            state.to.hidden = day;
            state.buyButton.disabled = true;
            if (state.from.value && (day || state.to.value)) {
                state.request = { value: true };
            } else {
                state.price.text = '';
                state.price.value = null;
            }
            return state;
        }

        function init(state, stored) {
            if (stored) {
                for (var id in stored) {
                    if (state[id]) {
                        state[id].value = stored[id].value;
                        state[id].text = stored[id].text;
                    }
                }
            }
            return update(state);
        }

        function process(state, event) {
            apply(state, event);
            return update(state);
        }
    """.trimIndent()

    private fun entry(value: Any? = null, text: String? = null, hidden: Boolean = false, disabled: Boolean = false, options: List<String> = emptyList()) =
        mapOf("hidden" to hidden, "disabled" to disabled, "error" to null, "text" to text, "value" to value, "options" to options)

    /** The form as the app's configuration hands it out (RemoteVendingMachineConfig's agency entry). */
    fun config(): Map<String, Any?> = mapOf(
        "default_state" to mapOf(
            "title" to entry(text = "Ticket"),
            "ticketType" to entry(value = "single", options = listOf("single", "day")),
            "from" to entry(),
            "to" to entry(),
            "bike" to entry(value = false),
            "price" to entry(text = ""),
            "buyButton" to entry(text = "Buy", disabled = true)
        ),
        "engine" to mapOf("asset_ref" to ASSET, "asset_hash" to SCRIPT.hashCode().toString(16)),
        "layout" to mapOf(
            "elements" to listOf(
                mapOf(
                    "type" to "Select", "id" to "ticketType",
                    "attributes" to mapOf(
                        "label" to "Ticket",
                        "options" to listOf(
                            mapOf("id" to "single", "value" to "Single ticket", "description" to "One trip"),
                            mapOf("id" to "day", "value" to "Day ticket", "description" to "All trips until 3 am")
                        )
                    )
                ),
                mapOf("type" to "NearestStationSelect", "id" to "from", "attributes" to mapOf("label" to "From")),
                mapOf("type" to "StationSelect", "id" to "to", "attributes" to mapOf("label" to "To")),
                mapOf("type" to "Toggle", "id" to "bike", "attributes" to mapOf("label" to "Take a bike")),
                mapOf("type" to "Text", "id" to "price", "attributes" to mapOf("label" to "Price"))
            )
        )
    )

    /** The fare in cents for a ticket between two stops (the stops count only for single tickets). */
    fun price(fromStopId: String?, toStopId: String?, ticketType: String, bike: Boolean): Int {
        val base = if (ticketType == "day") DAY else {
            val from = fromStopId?.let { TransitNetwork.stop(it) }
            val to = toStopId?.let { TransitNetwork.stop(it) }
            if (from != null && to != null && Places.distance(from.latitude, from.longitude, to.latitude, to.longitude) <= SHORT_TRIP) SINGLE_SHORT
            else SINGLE_LONG
        }
        return base + if (bike) BIKE else 0
    }

    fun priceText(cents: Int): String = String.format(Locale.GERMANY, "%.2f €", cents / 100.0)

    /**
     * The state after [event], worked out by the server: the event applied, the fare of a complete
     * choice, or errors for stops it does not know.
     */
    fun process(agency: String, state: Map<String, Map<String, Any?>>, event: Map<String, Any?>?): Map<String, Map<String, Any?>> {
        val next = state.mapValues { it.value.toMutableMap() }.toMutableMap()
        next.remove("request")
        if (event != null) {
            next[event["id"] as? String]?.let { target ->
                target["value"] = event["value"]
                target["text"] = event["text"]
                target["error"] = null
            }
        }
        val ticketType = next["ticketType"]?.get("value") as? String ?: "single"
        val from = next["from"]?.get("value") as? String
        val to = next["to"]?.get("value") as? String
        val bike = next["bike"]?.get("value") == true
        var complete = true
        listOf("from" to from, "to" to to).forEach { (id, stopId) ->
            val field = next[id] ?: return@forEach
            if (id == "to" && ticketType == "day") return@forEach
            when {
                stopId.isNullOrBlank() -> complete = false
                TransitNetwork.stop(stopId) == null -> {
                    field["error"] = "Unknown stop"
                    complete = false
                }
            }
        }
        val price = next.getOrPut("price") { mutableMapOf() }
        val buyButton = next.getOrPut("buyButton") { mutableMapOf() }
        if (complete) {
            val cents = price(from, to, ticketType, bike)
            // the value is what the form and its buy button show (the app reads it as text)
            price["value"] = priceText(cents)
            price["text"] = priceText(cents)
            buyButton["text"] = "Buy for ${priceText(cents)}"
            buyButton["disabled"] = false
        } else {
            price["value"] = null
            price["text"] = ""
            buyButton["text"] = "Buy"
            buyButton["disabled"] = true
        }
        return next
    }
}

/** The network plans of the agency, as small PDF documents the server makes itself. */
object NetworkPlans {
    class Plan(val key: String, val title: String, val validFrom: String) {
        val pdf: ByteArray = pdf(title)
        val etag: String = "\"${pdf.contentHashCode().toUInt().toString(16)}\""
    }

    val plans = listOf(
        Plan("tram-network", "Tram and light rail network", "2024-12-15T00:00:00+01:00"),
        Plan("night-network", "Night network", "2024-12-15T00:00:00+01:00")
    )

    /** A one-page PDF showing [title]. */
    private fun pdf(title: String): ByteArray {
        val text = "BT /F1 18 Tf 40 780 Td (${title.replace("(", "\\(").replace(")", "\\)")}) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { index, body ->
            val offset = out.length
            out.append("${index + 1} 0 obj\n$body\nendobj\n")
            offset
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
