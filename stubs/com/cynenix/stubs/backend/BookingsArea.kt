/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the user's bookings
 * (msp.book.BookService: bookings/v1/current as server-sent events, bookings/v1/historical),
 * gathered from the areas that hold bookings (each a BookingSource).
 */
package com.cynenix.stubs.backend

/**
 * An area's bookings as the bookings endpoints show them. The event id is the app's booking type
 * ("<service>/<provider>"), the data what the app reads for that type.
 */
interface BookingSource {
    /** The user's current bookings: one (event id, event data) pair per event. */
    fun current(user: Accounts.User): List<Pair<String, Any?>>

    /** The user's past bookings, each with its "service" and "provider". */
    fun historical(user: Accounts.User): List<Map<String, Any?>> = emptyList()
}

class BookingsArea(private val sources: () -> List<BookingSource>) : Area {

    override fun register(routes: Routes) {
        // the stream ends after the bookings of the providers asked for
        routes.get("bookings/v1/current") { call ->
            val user = call.user()
            val providers = providers(call)
            val events = sources().flatMap { it.current(user) }
                .filter { (id, _) -> id.substring(id.indexOf('/') + 1) in providers }
            val text = events.joinToString("") { (id, data) -> "id: $id\nevent: bookings\ndata: ${Json.write(data)}\n\n" }
            Reply(200, text.toByteArray(), "text/event-stream; charset=utf-8")
        }

        routes.get("bookings/v1/historical") { call ->
            val user = call.user()
            val providers = providers(call)
            Reply.json(mapOf("bookings" to sources().flatMap { it.historical(user) }.filter { it["provider"] in providers }))
        }
    }

    private fun providers(call: Call) = call.query("providers").orEmpty().split(',').map { it.trim() }.toSet()
}
