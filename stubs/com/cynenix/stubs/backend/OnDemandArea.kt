/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the on-demand shuttle
 * (ondemand.rider.service: whitelabel/on-demand/rider/v1 areas, v2 location-details and
 * service-information; on-demand/rider/v3 trips: offers, passenger updates, booking, cancellation,
 * active trips). It answers from its service zones, stops and shuttles and from the trips riders
 * asked for: a booked trip moves through its states on the area's clock (batching, booked,
 * approaching, arrived, departed, accomplished), a cancelled one is cancelled. With a broker
 * connected (connectBroker) it publishes the shuttles' positions and the riders' trip changes over
 * MQTT, on the topics the app subscribes to.
 */
package com.cynenix.stubs.backend

import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.atan2
import kotlin.math.roundToInt

class OnDemandArea(
    /** the server's payment data: a chargeable ride is paid with one of the rider's methods */
    private val pay: () -> PayArea,
    /** the server's time; tests may set it */
    @Volatile var clock: () -> Instant = Instant::now
) : Area, BookingSource {

    /** the rider's booked rides that are not over, in one event */
    override fun current(user: Accounts.User): List<Pair<String, Any?>> = synchronized(this) {
        trips.values.filter { it.ownerId == user.id && state(it) in ACTIVE_STATES }.map(::tripJson)
    }.let { if (it.isEmpty()) emptyList() else listOf("on_demand_rider_bff/ondemand" to mapOf("trips" to it)) }

    /** A service zone: where the shuttle runs, and when (local time; [to] before [from] runs past midnight). */
    class Zone(val id: String, val name: String, val ring: List<List<Double>>, val from: LocalTime, val to: LocalTime)

    /** A (virtual) stop where riders get on and off. */
    class Stop(val id: String, val name: String, val latitude: Double, val longitude: Double, val description: String? = null)

    class Shuttle(
        val id: String,
        val licensePlate: String,
        val model: String,
        val wheelchair: Boolean,
        val capacity: Int,
        /** where it waits while it has no ride */
        val latitude: Double,
        val longitude: Double
    ) {
        /** its last published position and direction (degrees clockwise from north) */
        var last: List<Double> = listOf(longitude, latitude)
        var heading: Double = 0.0
    }

    class Passenger(
        val kind: String,
        val main: Boolean,
        var eligibleForDiscount: Boolean?,
        var eligibleForDiscount2: Boolean?
    )

    class Trip(
        val id: String,
        val created: Instant,
        val origin: Pair<String?, List<Double>>,
        val destination: Pair<String?, List<Double>>,
        val pickup: Stop,
        val dropoff: Stop,
        val wheelchair: Boolean,
        /** the walk to the pickup starts */
        val departure: Instant,
        val pickupAt: Instant,
        val dropoffAt: Instant,
        /** the walk from the drop-off ends */
        val arrival: Instant,
        var passengers: List<Passenger>
    ) {
        var ownerId: String? = null
        var bookedAt: Instant? = null
        var cancelled = false
        var shuttle: Shuttle? = null
        /** where the shuttle was when it took the ride */
        var shuttleStart: List<Double>? = null
        var rideId: String? = null
        /** the state last told to the rider over MQTT */
        var published: String? = null
    }

    private val zoneId: ZoneId = ZoneId.of("Europe/Berlin")

    val zones = listOf(
        Zone("ka-center", "Karlsruhe Innenstadt", ring(8.370, 48.990, 8.440, 49.020), LocalTime.of(5, 0), LocalTime.MIDNIGHT),
        Zone("ka-durlach", "Durlach", ring(8.450, 48.990, 8.500, 49.010), LocalTime.of(22, 0), LocalTime.of(2, 0))
    )

    val stops = listOf(
        Stop("vs-marktplatz", "Marktplatz", 49.0092, 8.4041, "In front of the town hall"),
        Stop("vs-europaplatz", "Europaplatz", 49.0095, 8.3940, "At the post office"),
        Stop("vs-kit", "KIT Campus Süd", 49.0119, 8.4160, "Bus bay on Kaiserstraße"),
        Stop("vs-hbf", "Hauptbahnhof", 48.9940, 8.4005, "Taxi rank, south exit"),
        Stop("vs-kronenplatz", "Kronenplatz", 49.0085, 8.4110),
        Stop("vs-durlach", "Durlach Schlossplatz", 49.0000, 8.4720)
    )

    val shuttles = listOf(
        Shuttle("shuttle-1", "KA-OD 101", "eVan 8", wheelchair = false, capacity = 6, latitude = 49.0050, longitude = 8.4000),
        Shuttle("shuttle-2", "KA-OD 102", "eVan 8", wheelchair = false, capacity = 6, latitude = 49.0150, longitude = 8.4200),
        Shuttle("shuttle-3", "KA-OD 201", "eVan 8 Access", wheelchair = true, capacity = 4, latitude = 48.9960, longitude = 8.4100)
    )

    val trips: MutableMap<String, Trip> = linkedMapOf()

    /** the rides each rider cancelled */
    private val cancellations = mutableMapOf<String, Int>()

    // ---- the rules ----

    @Synchronized
    fun zoneAt(latitude: Double, longitude: Double): Zone? =
        zones.firstOrNull { insideRing(longitude, latitude, it.ring) }

    fun operating(zone: Zone, at: Instant = clock()): Boolean {
        val time = at.atZone(zoneId).toLocalTime()
        return if (zone.from < zone.to || zone.to == LocalTime.MIDNIGHT) {
            time >= zone.from && (zone.to == LocalTime.MIDNIGHT || time < zone.to)
        } else {
            time >= zone.from || time < zone.to
        }
    }

    /** The state of [trip] now: OFFER until booked, then on by the clock. */
    @Synchronized
    fun state(trip: Trip, now: Instant = clock()): String {
        val booked = trip.bookedAt ?: return "OFFER"
        return when {
            trip.cancelled -> "CANCELLED"
            now < booked.plus(BATCHING) -> "BOOKING_IN_PROGRESS"
            now < trip.pickupAt.minus(APPROACH) -> "BOOKED"
            now < trip.pickupAt -> "APPROACHING"
            now < trip.pickupAt.plus(BOARDING) -> "ARRIVED"
            now < trip.dropoffAt -> "DEPARTED"
            else -> "ACCOMPLISHED"
        }
    }

    /** Where [shuttle] is now: on its way to the pickup, at it, on the ride, or waiting. */
    @Synchronized
    fun position(shuttle: Shuttle, now: Instant = clock()): List<Double> {
        val trip = trips.values.firstOrNull { it.shuttle === shuttle && state(it, now) in RIDING_STATES }
            ?: return listOf(shuttle.longitude, shuttle.latitude)
        val pickup = listOf(trip.pickup.longitude, trip.pickup.latitude)
        val dropoff = listOf(trip.dropoff.longitude, trip.dropoff.latitude)
        val start = trip.shuttleStart ?: pickup
        return when {
            now < trip.pickupAt -> between(start, pickup, trip.bookedAt!!.plus(BATCHING), trip.pickupAt, now)
            now < trip.pickupAt.plus(BOARDING) -> pickup
            else -> between(pickup, dropoff, trip.pickupAt.plus(BOARDING), trip.dropoffAt, now)
        }
    }

    private fun busy(shuttle: Shuttle, now: Instant) =
        trips.values.any { it.shuttle === shuttle && state(it, now) in ACTIVE_STATES }

    @Synchronized
    fun offer(body: Map<String, Any?>): Trip {
        val now = clock()
        val origin = place(body["origin"], "origin")
        val destination = place(body["destination"], "destination")
        val kinds = (body["passengers"] as? List<*>)?.map { it as? String } ?: emptyList()
        if (kinds.isEmpty() || kinds.any { it !in PASSENGER_KINDS }) {
            throw ApiError(400, "INVALID_REQUEST", "Passengers must be one or more of $PASSENGER_KINDS")
        }
        val wheelchair = body["wheelchair"] == true
        if (body["arrivalTime"] != null) throw ApiError(400, "INVALID_REQUEST", "Rides are planned by departure")
        val departure = (body["departureTime"] as? String)?.let { Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(it)) }
            ?.takeIf { it > now } ?: now

        for ((_, position) in listOf(origin, destination)) {
            val zone = zoneAt(position[1], position[0]) ?: throw ApiError(422, "OUTSIDE_OPERATING_AREA", "Outside the service area")
            if (!operating(zone, departure)) throw ApiError(422, "OUTSIDE_OPERATING_HOURS", "${zone.name} is not served now")
        }
        val pickup = nearestStop(origin.second)
        val dropoff = nearestStop(destination.second)
        if (pickup === dropoff || Places.distance(pickup.latitude, pickup.longitude, dropoff.latitude, dropoff.longitude) < MIN_RIDE_METRES) {
            throw ApiError(422, "RIDE_DISTANCE_TOO_SHORT", "The ride is too short")
        }
        if (kinds.size > MAX_PASSENGERS) throw ApiError(422, "NO_VEHICLES_AVAILABLE", "At most $MAX_PASSENGERS passengers")
        val shuttle = freeShuttle(pickup, wheelchair, kinds.size, now)
            ?: throw ApiError(422, "NO_VEHICLES_AVAILABLE", "No shuttle is free")

        val walkToPickup = walk(origin.second, pickup)
        val approach = drive(listOf(shuttle.longitude, shuttle.latitude), pickup).coerceAtLeast(MIN_APPROACH)
        val pickupAt = maxOf(departure.plus(walkToPickup), now.plus(approach)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
        val dropoffAt = pickupAt.plus(BOARDING).plus(drive(listOf(pickup.longitude, pickup.latitude), dropoff))
        val arrival = dropoffAt.plus(walk(destination.second, dropoff))
        val trip = Trip(
            UUID.randomUUID().toString(), now, origin, destination, pickup, dropoff, wheelchair,
            pickupAt.minus(walkToPickup), pickupAt, dropoffAt, arrival,
            kinds.mapIndexed { index, kind -> Passenger(kind!!, index == 0, false, null) }
        )
        trips[trip.id] = trip
        return trip
    }

    /** A new passenger list for an offer: kinds, discounts. */
    @Synchronized
    fun update(trip: Trip, body: Map<String, Any?>): Trip {
        if (state(trip) != "OFFER" || expired(trip)) throw ApiError(422, "NOT_AVAILABLE", "The offer is no longer available")
        val passengers = (body["passengers"] as? List<*>)?.map { value ->
            val passenger = value as? Map<*, *> ?: throw ApiError(400, "INVALID_REQUEST", "A passenger is an object")
            val kind = passenger["kind"] as? String
            if (kind !in PASSENGER_KINDS) throw ApiError(400, "INVALID_REQUEST", "Unknown passenger kind $kind")
            Passenger(kind!!, passenger["main"] == true, passenger["eligibleForDiscount"] as? Boolean, passenger["eligibleForDiscount2"] as? Boolean)
        } ?: throw ApiError(400, "INVALID_REQUEST", "The trip's passengers are required")
        if (passengers.isEmpty() || passengers.count { it.main } != 1) throw ApiError(400, "INVALID_REQUEST", "One main passenger is required")
        if (passengers.size > MAX_PASSENGERS) {
            throw ApiError(422, "NO_VEHICLES_AFTER_UPDATE", "No shuttle takes ${passengers.size} passengers")
        }
        trip.passengers = passengers
        return trip
    }

    @Synchronized
    fun book(trip: Trip, user: Accounts.User, body: Map<String, Any?>) {
        val now = clock()
        if (trip.ownerId != null && trip.ownerId != user.id) throw ApiError(404, "NOT_FOUND", "No trip ${trip.id}")
        if (state(trip, now) != "OFFER" || expired(trip, now)) throw ApiError(422, "NOT_AVAILABLE", "The offer is no longer available")
        if (trips.values.any { it.ownerId == user.id && state(it, now) in ACTIVE_STATES }) {
            throw ApiError(422, "ACTIVE_RIDE_EXISTS", "Only one ride at a time")
        }
        if ((cancellations[user.id] ?: 0) >= MAX_CANCELLATIONS) {
            throw ApiError(422, "TOO_MANY_CANCELLED_RIDES", "Too many cancelled rides")
        }
        if (price(trip).signum() > 0) {
            val profile = body["paymentProfileId"] as? String
            if (profile == null || pay().profiles(user).none { it.id == profile }) {
                throw ApiError(422, "CYNENIX_PAYMENT_PROFILE_INVALID", "A payment method of the rider is required")
            }
            if (body["userPin"] == null) throw ApiError(422, "INVALID_USER_PIN", "The PIN is required")
        }
        val shuttle = freeShuttle(trip.pickup, trip.wheelchair, trip.passengers.size, now)
            ?: throw ApiError(422, "NO_VEHICLES_AVAILABLE", "No shuttle is free")
        trip.ownerId = user.id
        trip.bookedAt = now
        trip.shuttle = shuttle
        trip.shuttleStart = listOf(shuttle.longitude, shuttle.latitude)
        trip.rideId = UUID.randomUUID().toString()
    }

    @Synchronized
    fun cancel(trip: Trip, user: Accounts.User) {
        if (trip.ownerId != user.id) throw ApiError(404, "NOT_FOUND", "No trip ${trip.id}")
        if (state(trip) !in CANCELABLE_STATES) throw ApiError(422, "CANCELLATION_NOT_POSSIBLE", "The ride can no longer be cancelled")
        trip.cancelled = true
        cancellations[user.id] = (cancellations[user.id] ?: 0) + 1
    }

    private fun expired(trip: Trip, now: Instant = clock()) = now > trip.created.plus(OFFER_VALIDITY)

    private fun freeShuttle(pickup: Stop, wheelchair: Boolean, passengers: Int, now: Instant): Shuttle? =
        shuttles.filter { (!wheelchair || it.wheelchair) && it.capacity >= passengers && !busy(it, now) }
            .minByOrNull { Places.distance(it.latitude, it.longitude, pickup.latitude, pickup.longitude) }

    private fun nearestStop(position: List<Double>): Stop =
        stops.map { it to Places.distance(position[1], position[0], it.latitude, it.longitude) }
            .filter { it.second <= MAX_WALK_METRES }
            .minByOrNull { it.second }?.first
            ?: throw ApiError(422, "NO_STOPS_FOUND", "No stop within $MAX_WALK_METRES m")

    /** The fare: per passenger a base and a distance part, children half, a monthly pass takes half off. */
    @Synchronized
    fun price(trip: Trip): java.math.BigDecimal {
        val km = Places.distance(trip.pickup.latitude, trip.pickup.longitude, trip.dropoff.latitude, trip.dropoff.longitude) / 1000
        val adult = 2.50 + 0.80 * km
        val cents = trip.passengers.sumOf { passenger ->
            var fare = if (passenger.kind == "CHILD") adult / 2 else adult
            if (passenger.eligibleForDiscount == true) fare /= 2
            if (passenger.eligibleForDiscount2 == true) fare -= 1.0
            (fare.coerceAtLeast(0.0) * 100).roundToInt()
        }
        return java.math.BigDecimal(cents).movePointLeft(2)
    }

    // ---- MQTT ----

    private var broker: MqttClient? = null
    private var ticker: ScheduledExecutorService? = null
    private var appName = "wl_kvv"

    /**
     * Publishes to the broker at [url] from now on, every [periodMillis]: the shuttles' positions
     * (to all riders of [appName] and to those whose trip they serve) and each trip whose state
     * changed, to its rider.
     */
    fun connectBroker(url: String, appName: String, periodMillis: Long = 1000) {
        this.appName = appName
        val client = MqttClient(url, "backend-" + UUID.randomUUID(), MemoryPersistence())
        client.connect()
        broker = client
        ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "ondemand-mqtt").apply { isDaemon = true } }
            .also { it.scheduleAtFixedRate({ runCatching { tick() } }, 0, periodMillis, TimeUnit.MILLISECONDS) }
    }

    fun disconnectBroker() {
        ticker?.shutdownNow()
        ticker = null
        broker?.let { if (it.isConnected) it.disconnect(); it.close() }
        broker = null
    }

    /** One round of publishing (see connectBroker). */
    fun tick() {
        val client = broker ?: return
        val messages = synchronized(this) {
            val now = clock()
            shuttles.flatMap { shuttle ->
                val position = position(shuttle, now)
                if (position != shuttle.last) {
                    shuttle.heading = Math.toDegrees(atan2(position[0] - shuttle.last[0], position[1] - shuttle.last[1]))
                    shuttle.last = position
                }
                val payload = Json.write(
                    mapOf(
                        "vehicleId" to shuttle.id,
                        "location" to mapOf("latitude" to position[1], "longitude" to position[0]),
                        "heading" to shuttle.heading
                    )
                )
                listOf(
                    "on-demand/all-rider-vehicles-public/app/$appName/${shuttle.id}" to payload,
                    "on-demand/rider-vehicles/${shuttle.id}" to payload
                )
            } + trips.values.filter { it.ownerId != null }.mapNotNull { trip ->
                val state = state(trip, now)
                if (state == trip.published) return@mapNotNull null
                trip.published = state
                "on-demand/rider/${trip.ownerId}/trips/${trip.id}" to Json.write(mapOf("tripId" to trip.id, "state" to state))
            }
        }
        messages.forEach { (topic, payload) -> client.publish(topic, MqttMessage(payload.toByteArray()).apply { qos = 0 }) }
    }

    // ---- endpoints ----

    override fun register(routes: Routes) {
        routes.get("whitelabel/on-demand/rider/v1/areas") {
            val now = clock()
            val (active, inactive) = zones.partition { operating(it, now) }
            Reply.json(
                mapOf(
                    "areas" to mapOf(
                        "active" to active.map(::areaJson),
                        "inactive" to inactive.map(::areaJson),
                        "refreshAt" to time(nextChange(now))
                    )
                )
            )
        }

        routes.get("whitelabel/on-demand/rider/v2/location-details") { call ->
            val position = call.query("location")?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
                ?.takeIf { it.size == 2 } ?: throw ApiError(400, "INVALID_REQUEST", "location is longitude,latitude")
            zoneAt(position[1], position[0]) ?: throw ApiError(422, "OUTSIDE_OPERATING_AREA", "Outside the service area")
            val stop = nearestStop(position)
            Reply.json(
                mapOf(
                    "place" to mapOf("id" to stop.id, "name" to stop.name, "location" to listOf(stop.longitude, stop.latitude)),
                    "maxWalkingDistance" to MAX_WALK_METRES
                )
            )
        }

        routes.get("whitelabel/on-demand/rider/v2/service-information") { call ->
            Reply.json(
                mapOf(
                    "operatingZones" to zones.map { zone ->
                        mapOf(
                            "name" to zone.name,
                            "timetable" to listOf(mapOf("label" to "Mon–Sun", "value" to "${zone.from}–${if (zone.to == LocalTime.MIDNIGHT) "24:00" else zone.to.toString()}"))
                        )
                    },
                    "infoUrl" to "http://${call.header("Host") ?: "127.0.0.1:${BackendServer.DEFAULT_PORT}"}/whitelabel/on-demand/rider/info",
                    "paratransitPhoneNumber" to PARATRANSIT_PHONE,
                    "maxPassengers" to MAX_PASSENGERS
                )
            )
        }

        routes.get("whitelabel/on-demand/rider/info") {
            Reply(200, "<html><body><h1>Shuttle</h1><p>Book a shuttle between any two stops of a service zone.</p></body></html>".toByteArray(), "text/html; charset=utf-8")
        }

        routes.post("on-demand/rider/v3/trips") { call ->
            val trip = offer(call.json())
            Reply.json(mapOf("trips" to listOf(tripJson(trip))), headers = mapOf("X-Correlation-ID" to UUID.randomUUID().toString()))
        }

        routes.get("on-demand/rider/v3/trips/{id}") { call ->
            val user = call.user()
            val trip = trip(call.params.getValue("id"))
            if (trip.ownerId != null && trip.ownerId != user.id) throw ApiError(404, "NOT_FOUND", "No trip ${trip.id}")
            Reply.json(synchronized(this) { tripJson(trip) })
        }

        routes.put("on-demand/rider/v3/trips/{id}") { call ->
            val trip = trip(call.params.getValue("id"))
            Reply.json(synchronized(this) { tripJson(update(trip, call.json())) })
        }

        routes.put("on-demand/rider/v3/trips/{id}/booking") { call ->
            book(trip(call.params.getValue("id")), call.user(), call.json())
            Reply.empty()
        }

        routes.put("on-demand/rider/v3/trips/{id}/cancellation") { call ->
            cancel(trip(call.params.getValue("id")), call.user())
            Reply.empty()
        }

        routes.get("on-demand/rider/v3/active-trips") { call ->
            val user = call.user()
            Reply.json(mapOf("trips" to synchronized(this) {
                trips.values.filter { it.ownerId == user.id && state(it) in ACTIVE_STATES }.map(::tripJson)
            }))
        }
    }

    @Synchronized
    fun trip(id: String): Trip = trips[id] ?: throw ApiError(404, "NOT_FOUND", "No trip $id")

    // ---- JSON as the app reads it (ondemand.rider.service) ----

    private fun areaJson(zone: Zone) = mapOf("id" to zone.id, "geo" to mapOf("type" to "Polygon", "coordinates" to listOf(zone.ring)))

    @Synchronized
    fun tripJson(trip: Trip): Map<String, Any?> {
        val now = clock()
        val state = state(trip, now)
        val pickup = placeJson(trip.pickup)
        val dropoff = placeJson(trip.dropoff)
        val shuttle = trip.shuttle
        val steps = mutableListOf<Map<String, Any?>>()
        if (trip.departure < trip.pickupAt) {
            steps += walkJson(trip.id + "-walk-1", trip.origin, trip.departure, trip.pickupAt, pickup, listOf(trip.pickup.longitude, trip.pickup.latitude))
        }
        steps += mapOf(
            "mode" to "SHUTTLE",
            "uuid" to trip.id + "-shuttle",
            "distance" to Places.distance(trip.pickup.latitude, trip.pickup.longitude, trip.dropoff.latitude, trip.dropoff.longitude),
            "geometry" to geometry(listOf(trip.pickup.longitude, trip.pickup.latitude), listOf(trip.dropoff.longitude, trip.dropoff.latitude)),
            "departureTime" to time(trip.pickupAt),
            "arrivalTime" to time(trip.dropoffAt),
            "start" to pickup,
            "end" to dropoff,
            "state" to state,
            "line" to mapOf("longName" to "Shuttle", "backgroundColor" to "#00897B", "foregroundColor" to "#FFFFFF"),
            "vehicle" to shuttle?.let {
                mapOf(
                    "id" to it.id, "licensePlate" to it.licensePlate, "model" to it.model,
                    "location" to position(it, now), "heading" to it.heading, "socialDistancingMaxCapacity" to it.capacity
                )
            },
            "cancellable" to (state == "OFFER" || state in CANCELABLE_STATES),
            "rideId" to trip.rideId
        )
        if (trip.dropoffAt < trip.arrival) {
            steps += walkJson(trip.id + "-walk-2", trip.dropoff.id to listOf(trip.dropoff.longitude, trip.dropoff.latitude), trip.dropoffAt, trip.arrival,
                pointJson(trip.destination, "Destination"), trip.destination.second, start = dropoff)
        }
        return mapOf(
            "uuid" to trip.id,
            "mode" to "SHUTTLE",
            "price" to mapOf("grossValue" to price(trip).toPlainString(), "currency" to "EUR"),
            "passengers" to trip.passengers.map {
                mapOf("kind" to it.kind, "main" to it.main, "eligibleForDiscount" to it.eligibleForDiscount, "eligibleForDiscount2" to it.eligibleForDiscount2, "tickets" to emptyList<Any>())
            },
            "steps" to steps
        )
    }

    private fun walkJson(
        id: String, from: Pair<String?, List<Double>>, departure: Instant, arrival: Instant, end: Map<String, Any?>, to: List<Double>,
        start: Map<String, Any?> = pointJson(from, "Start")
    ) = mapOf(
        "mode" to "WALK", "uuid" to id, "geometry" to geometry(from.second, to),
        "departureTime" to time(departure), "arrivalTime" to time(arrival), "start" to start, "end" to end
    )

    private fun placeJson(stop: Stop) = mapOf(
        "id" to stop.id, "name" to stop.name, "location" to listOf(stop.longitude, stop.latitude), "description" to stop.description
    )

    private fun pointJson(point: Pair<String?, List<Double>>, name: String) =
        mapOf("id" to point.first, "name" to name, "location" to point.second)

    private fun geometry(from: List<Double>, to: List<Double>) = mapOf("type" to "POLYLINE", "value" to polyline(listOf(from, to)))

    private fun place(value: Any?, name: String): Pair<String?, List<Double>> {
        val place = value as? Map<*, *> ?: throw ApiError(400, "INVALID_REQUEST", "$name is required")
        val location = (place["location"] as? List<*>)?.map { (it as? Number)?.toDouble() }
        if (location == null || location.size != 2 || location.any { it == null }) {
            throw ApiError(400, "INVALID_REQUEST", "$name.location is [longitude, latitude]")
        }
        return place["id"] as? String to location.map { it!! }
    }

    private fun nextChange(now: Instant): Instant {
        val today = now.atZone(zoneId).toLocalDate()
        return zones.flatMap { listOf(it.from, it.to) }
            .flatMap { listOf(today.atTime(it), today.plusDays(1).atTime(it)) }
            .map { it.atZone(zoneId).toInstant() }
            .filter { it > now }
            .minOrNull() ?: now.plus(Duration.ofHours(1))
    }

    private fun time(instant: Instant) = DateTimeFormatter.ISO_INSTANT.format(instant)

    companion object {
        val PASSENGER_KINDS = setOf("ADULT", "CHILD")
        const val MAX_PASSENGERS = 4
        const val MAX_CANCELLATIONS = 3
        const val MAX_WALK_METRES = 800
        const val MIN_RIDE_METRES = 300.0
        const val PARATRANSIT_PHONE = "+49 721 1234567"

        val BATCHING: Duration = Duration.ofSeconds(10)
        val APPROACH: Duration = Duration.ofMinutes(5)
        val BOARDING: Duration = Duration.ofMinutes(1)
        val MIN_APPROACH: Duration = Duration.ofMinutes(3)
        val OFFER_VALIDITY: Duration = Duration.ofMinutes(10)

        val ACTIVE_STATES = setOf("BOOKING_IN_PROGRESS", "IN_BATCH", "BOOKED", "APPROACHING", "ARRIVED", "DEPARTED", "RESCHEDULING")
        val CANCELABLE_STATES = setOf("BOOKING_IN_PROGRESS", "IN_BATCH", "BOOKED", "APPROACHING")
        private val RIDING_STATES = setOf("BOOKED", "APPROACHING", "ARRIVED", "DEPARTED")

        /** A closed ring around a longitude-latitude box. */
        fun ring(west: Double, south: Double, east: Double, north: Double) =
            listOf(listOf(west, south), listOf(east, south), listOf(east, north), listOf(west, north), listOf(west, south))

        fun insideRing(x: Double, y: Double, ring: List<List<Double>>): Boolean {
            var inside = false
            var j = ring.lastIndex
            for (i in ring.indices) {
                val (xi, yi) = ring[i]
                val (xj, yj) = ring[j]
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside
                j = i
            }
            return inside
        }

        /** Walking at 1.2 m/s. */
        fun walk(from: List<Double>, to: Stop): Duration =
            Duration.ofSeconds((Places.distance(from[1], from[0], to.latitude, to.longitude) / 1.2).roundToInt().toLong())

        /** Driving at 8 m/s, 30 % detour. */
        fun drive(from: List<Double>, to: Stop): Duration =
            Duration.ofSeconds((Places.distance(from[1], from[0], to.latitude, to.longitude) * 1.3 / 8).roundToInt().toLong())

        /** The position on the way from [from] to [to] at [now], between [start] and [end]. */
        fun between(from: List<Double>, to: List<Double>, start: Instant, end: Instant, now: Instant): List<Double> {
            val total = Duration.between(start, end).toMillis().coerceAtLeast(1)
            val part = (Duration.between(start, now).toMillis().toDouble() / total).coerceIn(0.0, 1.0)
            return listOf(from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part)
        }

        /** The encoded polyline (precision 5, latitude first) of longitude-latitude positions. */
        fun polyline(positions: List<List<Double>>): String {
            val out = StringBuilder()
            var lastLat = 0
            var lastLng = 0
            for (position in positions) {
                val lat = (position[1] * 1e5).roundToInt()
                val lng = (position[0] * 1e5).roundToInt()
                for (delta in listOf(lat - lastLat, lng - lastLng)) {
                    var value = if (delta < 0) (delta shl 1).inv() else delta shl 1
                    while (value >= 0x20) {
                        out.append(((0x20 or (value and 0x1f)) + 63).toChar())
                        value = value shr 5
                    }
                    out.append((value + 63).toChar())
                }
                lastLat = lat
                lastLng = lng
            }
            return out.toString()
        }
    }
}
