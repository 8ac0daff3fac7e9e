/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): public transport
 * ticket bookings (publictransport.booking.api.v2.TicketBookingApi: tickets/v2/booking-token,
 * tickets/v2/ticket-bookings). A booking is the ticket the vending machine's state chose, paid with
 * one of the user's saved payment profiles after the PIN check of the pay area; its ticket carries
 * a QR code that the app draws itself (the agency's ticket display in the app configuration). A
 * ticket still valid is among the user's current bookings, one whose validity has ended among the
 * past ones.
 */
package com.cynenix.stubs.backend

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

class TicketsArea(
    private val pay: PayArea,
    /** the server's time; tests may set it */
    @Volatile var clock: () -> Instant = Instant::now
) : Area, BookingSource {

    private class Booking(val userId: String, val json: Map<String, Any?>, val until: Instant, val vm: Map<*, *>?)

    private val zone: ZoneId = ZoneId.of("Europe/Berlin")
    /** the renderer of the tickets' layout ("json": the app draws them itself); tests may set it */
    @Volatile var renderer: String = "json"
    /** booking token to the user it was handed to */
    private val tokens = mutableMapOf<String, String>()
    /** booking token to its booking */
    private val bookings = linkedMapOf<String, Booking>()

    /** The user's ticket bookings, oldest first. */
    @Synchronized
    fun bookings(user: Accounts.User): List<Map<String, Any?>> = bookings.values.filter { it.userId == user.id }.map { it.json }

    /** The user's tickets still valid, as the bookings list reads them (ActiveTicketBookings). */
    override fun current(user: Accounts.User): List<Pair<String, Any?>> {
        val valid = synchronized(this) { bookings.values.filter { it.userId == user.id && it.until.isAfter(clock()) }.map { it.json } }
        return if (valid.isEmpty()) emptyList() else listOf("wl_tickets/${TransitNetwork.PROVIDER}" to mapOf("content" to valid))
    }

    /**
     * The user's tickets whose validity has ended, as the past bookings read them
     * (TicketHistoricalBooking), each with the vending machine's state to buy it again.
     */
    override fun historical(user: Accounts.User): List<Map<String, Any?>> =
        synchronized(this) { bookings.values.filter { it.userId == user.id && !it.until.isAfter(clock()) } }.map {
            val action = it.vm?.let { vm -> mapOf("type" to "rebuy", "initialVmState" to vm, "agency" to TransitNetwork.PROVIDER) }
            mapOf("service" to "wl_tickets", "provider" to TransitNetwork.PROVIDER, "booking" to it.json + ("action" to action))
        }

    /** Books for [user] the ticket that the vending machine's [vm] state chose, valid from the clock's now. */
    fun book(user: Accounts.User, msp: String?, vm: Map<*, *>?, token: String = UUID.randomUUID().toString()): Map<String, Any?> {
        val ticket = ticket(msp, vm)
        val booking = mapOf("id" to token, "tickets" to listOf(ticket))
        @Suppress("UNCHECKED_CAST")
        val until = ((ticket["data"] as Map<String, Any?>)["ticketListItem"] as Map<String, Any?>)["validUntil"] as String
        synchronized(this) { bookings[token] = Booking(user.id, booking, OffsetDateTime.parse(until).toInstant(), vm) }
        return booking
    }

    override fun register(routes: Routes) {
        // the user's options per provider (user.UserApiService: user-config/v1/options) that a
        // booking reads first; no provider here asks the user for a promotional opt-in
        routes.get("user-config/v1/options") { call ->
            call.user()
            Reply.json(mapOf("providers" to emptyMap<String, Any>()))
        }

        routes.get("tickets/v2/booking-token") { call ->
            val user = call.user()
            val token = UUID.randomUUID().toString()
            synchronized(this) { tokens[token] = user.id }
            Reply.json(mapOf("token" to token))
        }

        routes.post("tickets/v2/ticket-bookings") { call ->
            val user = call.user()
            val body = call.json()
            val token = body["bookingToken"] as? String ?: throw ApiError(400, "INVALID_REQUEST", "bookingToken is required")
            synchronized(this) {
                if (tokens[token] != user.id) throw ApiError(404, "WL_TOKEN_NOT_FOUND", "Unknown booking token")
                // the same token books once: asked again, it answers the booking it made
                bookings[token]?.let { return@post Reply.json(it.json) }
            }
            val profileId = (body["paymentOptions"] as? Map<*, *>)?.get("paymentProfileId") as? String
            if (profileId == null || pay.profiles(user).none { it.id == profileId }) {
                throw ApiError(404, "WL_PAYMENT_PROFILE_NOT_FOUND", "No payment method $profileId")
            }
            if (!pay.pinMatches(user, (body["pin"] as? Number)?.toInt())) {
                throw ApiError(403, "WL_USER_PIN_INCORRECT", "The PIN is not correct")
            }
            Reply.json(book(user, body["msp"] as? String, body["vm"] as? Map<*, *>, token), status = 201)
        }

        routes.get("tickets/v2/ticket-bookings/{token}") { call ->
            val user = call.user()
            val booking = synchronized(this) { bookings[call.params.getValue("token")] }
            if (booking == null || booking.userId != user.id) throw ApiError(404, "WL_BOOKING_NOT_FOUND", "No such booking")
            Reply.json(booking.json)
        }
    }

    /** The ticket the vending machine's [state] chose, valid from now. */
    private fun ticket(provider: String?, state: Map<*, *>?): Map<String, Any?> {
        fun value(id: String) = (state?.get(id) as? Map<*, *>)?.get("value")
        val ticketType = value("ticketType") as? String ?: "single"
        val day = ticketType == "day"
        val from = (value("from") as? String)?.let { TransitNetwork.stop(it) }
        val to = (value("to") as? String)?.let { TransitNetwork.stop(it) }
        if (from == null || (!day && to == null)) throw ApiError(400, "WL_TICKET_BUILD_ERROR", "The ticket needs known stops")
        val bike = value("bike") == true
        val cents = TicketMachine.price(from.id, to?.id, ticketType, bike)
        val now = clock().atZone(zone).toOffsetDateTime().truncatedTo(ChronoUnit.MINUTES)
        // a single ticket holds for two hours, a day ticket until 3 am
        val until = if (day) now.toLocalDate().plusDays(1).atTime(LocalTime.of(3, 0)).atZone(zone).toOffsetDateTime() else now.plusHours(2)
        val id = UUID.randomUUID().toString()
        val description = (if (day) "Day ticket" else "Single ticket") + if (bike) " with bike" else ""
        val gross = cents / 100.0
        val net = Math.round(gross / 1.07 * 100) / 100.0
        return mapOf(
            "id" to id,
            "description" to description,
            "price" to mapOf("net" to net, "vat" to Math.round((gross - net) * 100) / 100.0, "gross" to gross, "currency" to "EUR"),
            "msp" to (provider ?: TransitNetwork.PROVIDER),
            "data" to mapOf(
                "agency" to TransitNetwork.PROVIDER,
                "ticket" to mapOf(
                    "counters" to mapOf("validity" to mapOf("from" to format(now), "until" to format(until))),
                    "labels" to listOfNotNull("title" to description, "from" to from.name, to?.let { "to" to it.name }).toMap(),
                    "context" to emptyMap<String, String>(),
                    "rendererOptions" to null
                ),
                "ticketListItem" to mapOf(
                    "ticketType" to description, "ticketTariff" to TicketMachine.priceText(cents),
                    "startStation" to from.name, "endStation" to if (day) null else to?.name,
                    "validFrom" to format(now), "validUntil" to format(until)
                ),
                "code" to mapOf("type" to "qr", "image" to qrCode("${TransitNetwork.PROVIDER}:$id:${from.id}:${to?.id.orEmpty()}:${format(until)}")),
                "ticketLayout" to mapOf("id" to "default", "renderer" to renderer)
            )
        )
    }

    private fun format(time: OffsetDateTime): String = time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    companion object {
        /** The agency's ticket display (RemoteLegacyDisplayConfig's "ticket"): the QR code on top. */
        val DISPLAY = mapOf(
            "layout" to mapOf(
                "schemaVersion" to 1,
                "elements" to listOf(mapOf("type" to "barcode", "id" to "code", "width" to 0.6, "height" to 0.6))
            ),
            "secure_colors" to listOf("#1E88E5", "#43A047", "#FB8C00")
        )

        /** A QR code of [text] as a Base64 PNG, as the app's QrCodeGenerator reads it. */
        fun qrCode(text: String): String {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
            val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_BYTE_BINARY)
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
                image.setRGB(x, y, if (matrix.get(x, y)) 0x000000 else 0xFFFFFF)
            }
            val out = ByteArrayOutputStream()
            ImageIO.write(image, "png", out)
            return Base64.getEncoder().encodeToString(out.toByteArray())
        }
    }
}
