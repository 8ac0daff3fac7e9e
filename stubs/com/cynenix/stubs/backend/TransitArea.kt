/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): public transport
 * (publictransport.PublicTransportService: transit/v1 vending-machine stops, transit/v2/trips,
 * transit/v3 stops and journeys, transit-agencies/v1 agencies, plans and vending-machine script;
 * publictransport.vendingmachine.VendingMachineService: transit/v1/vm/process). It answers from
 * the stand-in's network (TransitNetwork) and the server's clock: departures follow each line's
 * headway, trips are the direct rides between two stops.
 */
package com.cynenix.stubs.backend

import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

class TransitArea(
    private val appConfig: AppConfig,
    /** the server's time; tests may set it */
    @Volatile var clock: () -> Instant = Instant::now
) : Area {

    private val network = TransitNetwork
    private val zone: ZoneId = ZoneId.of("Europe/Berlin")

    class Agency(val id: String, val name: String, val regionText: String, val creditor: String?)

    val agencies = listOf(Agency(network.PROVIDER, "KVV", "Karlsruhe and surroundings", "kvv-creditor"))

    init {
        // the legacy vending machine finds its form and script in the app configuration, the
        // ticket screen the agency's ticket display
        appConfig.assets[TicketMachine.ASSET] = AppConfig.Asset(TicketMachine.SCRIPT.toByteArray(), "application/javascript")
        appConfig.providers[network.PROVIDER] = mapOf(
            "agencies" to agencies.associate { agency ->
                agency.id to mapOf("vending_machine" to TicketMachine.config(), "ticket" to TicketsArea.DISPLAY)
            }
        )
    }

    override fun register(routes: Routes) {
        // ---- agencies ----

        routes.get("transit-agencies/v1/agencies") { call ->
            Reply.json(mapOf("agencies" to agencies.map { agencyJson(call, it) }))
        }

        routes.get("transit-agencies/v1/agencies/{id}") { call ->
            Reply.json(agencyJson(call, agency(call.params.getValue("id"))))
        }

        routes.get("transit-agencies/v1/agencies/{id}/logo.png") { call ->
            agency(call.params.getValue("id"))
            Reply(200, LOGO, "image/png")
        }

        routes.get("transit-agencies/v1/agencies/{id}/vending-machine") { call ->
            agency(call.params.getValue("id"))
            Reply(200, TicketMachine.SCRIPT.toByteArray(), "application/javascript")
        }

        routes.get("transit-agencies/v1/agencies/{id}/plans") { call ->
            val agency = agency(call.params.getValue("id"))
            Reply.json(mapOf("plans" to NetworkPlans.plans.map { plan ->
                mapOf(
                    "key" to plan.key,
                    "title" to plan.title,
                    "etag" to plan.etag,
                    "size" to "${plan.pdf.size / 1024 + 1} KB",
                    "assetUrl" to "${baseUrl(call)}transit-agencies/v1/agencies/${agency.id}/plans/${plan.key}.pdf",
                    "thumbnailUrl" to "${baseUrl(call)}transit-agencies/v1/agencies/${agency.id}/plans/${plan.key}.png",
                    "validFrom" to plan.validFrom
                )
            }))
        }

        routes.get("transit-agencies/v1/agencies/{id}/plans/{file}") { call ->
            agency(call.params.getValue("id"))
            val file = call.params.getValue("file")
            val plan = NetworkPlans.plans.firstOrNull { file == "${it.key}.pdf" || file == "${it.key}.png" }
                ?: throw ApiError(404, "PLAN_NOT_FOUND", "No plan $file")
            if (file.endsWith(".pdf")) Reply(200, plan.pdf, "application/pdf", mapOf("ETag" to plan.etag))
            else Reply(200, LOGO, "image/png")
        }

        // ---- stops and departures ----

        // location: "longitude,latitude"; without it the stop is answered without walking info
        routes.get("transit/v3/stops/nearest") { call ->
            provider(call)
            val (longitude, latitude) = coordinates(call.query("location"))
                ?: throw ApiError(400, "INVALID_REQUEST", "location is required as longitude,latitude")
            val stop = network.stops.minByOrNull { Places.distance(latitude, longitude, it.latitude, it.longitude) }!!
            if (Places.distance(latitude, longitude, stop.latitude, stop.longitude) > NEAREST_STOP_RANGE) {
                throw ApiError(404, "NO_STOP_NEARBY", "No stop within ${NEAREST_STOP_RANGE.toInt()} m")
            }
            Reply.json(stopDetails(stop))
        }

        routes.get("transit/v3/stops/{id}") { call ->
            provider(call)
            val stop = network.stop(call.params.getValue("id")) ?: throw ApiError(404, "STOP_NOT_FOUND", "No stop ${call.params["id"]}")
            Reply.json(stopDetails(stop))
        }

        // journeyId: "<line id>|<direction>|<epoch second of its start>"
        routes.get("transit/v3/journeys/{journeyId}") { call ->
            provider(call)
            val journey = parseJourney(call.params.getValue("journeyId"))
                ?: throw ApiError(404, "JOURNEY_NOT_FOUND", "No journey ${call.params["journeyId"]}")
            val stops = journey.stops()
            Reply.json(mapOf(
                "journey" to stops.map { (stop, time) ->
                    mapOf(
                        "stopId" to stop.id,
                        "name" to stop.name,
                        "location" to listOf(stop.longitude, stop.latitude),
                        "arrivalTime" to format(time),
                        "expectedArrivalTime" to format(time),
                        "departureTime" to format(time),
                        "expectedDepartureTime" to format(time),
                        "platform" to null,
                        "lines" to listOf(lineJson(journey.line)),
                        "status" to "ACTIVE",
                        "infos" to emptyList<Any>(),
                        "icons" to emptyList<Any>()
                    )
                },
                "geojson" to lineGeoJson(stops.map { it.first })
            ))
        }

        // ---- the vending machine's stop search ----

        // q: typed text; location: "latitude,longitude" (nearest first)
        routes.get("transit/v1/vm/stops") { call ->
            provider(call)
            val words = call.query("q").orEmpty().lowercase(Locale.GERMAN).split(' ').filter { it.isNotBlank() }
            val origin = coordinates(call.query("location"))
            val found = network.stops.filter { stop -> words.all { it in stop.name.lowercase(Locale.GERMAN) } }
            Reply.json(mapOf("items" to sortedByDistance(found, origin).map { placeJson(it, origin) }))
        }

        routes.get("transit/v1/vm/nearests") { call ->
            provider(call)
            val origin = coordinates(call.query("location"))
                ?: throw ApiError(400, "INVALID_REQUEST", "location is required as latitude,longitude")
            val limit = call.query("limit")?.toIntOrNull() ?: 1
            Reply.json(mapOf("items" to sortedByDistance(network.stops, origin).take(limit).map { placeJson(it, origin) }))
        }

        routes.post("transit/v1/vm/process") { call ->
            provider(call)
            val agency = agency(call.query("agency") ?: throw ApiError(400, "INVALID_REQUEST", "agency is required"))
            val body = call.json()
            @Suppress("UNCHECKED_CAST")
            val state = (body["state"] as? Map<String, Map<String, Any?>>)
                ?: throw ApiError(400, "INVALID_REQUEST", "state is required")
            @Suppress("UNCHECKED_CAST")
            val event = body["event"] as? Map<String, Any?>
            Reply.json(mapOf("state" to TicketMachine.process(agency.id, state, event)))
        }

        // ---- trips ----

        // origin and destination: "longitude,latitude"; departureTime or arrivalTime (ISO, one of
        // them may be empty); when: "" for the search itself, "after" or "before" for later or
        // earlier trips than departureTime
        routes.get("transit/v2/trips") { call ->
            val providers = call.query("providers").orEmpty().split(',')
            if (network.PROVIDER !in providers) return@get Reply.json(mapOf("trips" to emptyList<Any>()))
            val origin = coordinates(call.query("origin"))
                ?: throw ApiError(400, "INVALID_REQUEST", "origin is required as longitude,latitude")
            val destination = coordinates(call.query("destination"))
                ?: throw ApiError(400, "INVALID_REQUEST", "destination is required as longitude,latitude")
            val departure = call.query("departureTime")?.takeIf { it.isNotBlank() }?.let(::parseTime)
            val arrival = call.query("arrivalTime")?.takeIf { it.isNotBlank() }?.let(::parseTime)
            val trips = Trips.search(
                origin, destination, call.query("originName").orEmpty(), call.query("destinationName").orEmpty(),
                departure, arrival, call.query("when").orEmpty()
            )
            Reply.json(mapOf("trips" to trips))
        }
    }

    private fun baseUrl(call: Call): String = "http://${call.header("Host") ?: "127.0.0.1"}/"

    private fun provider(call: Call) {
        val provider = call.query("provider") ?: throw ApiError(400, "INVALID_REQUEST", "provider is required")
        if (provider != network.PROVIDER) throw ApiError(404, "PROVIDER_NOT_FOUND", "No provider $provider")
    }

    private fun agency(id: String): Agency = agencies.firstOrNull { it.id == id } ?: throw ApiError(404, "AGENCY_NOT_FOUND", "No agency $id")

    private fun agencyJson(call: Call, agency: Agency) = mapOf(
        "id" to agency.id,
        "logoUrl" to "${baseUrl(call)}transit-agencies/v1/agencies/${agency.id}/logo.png",
        "name" to agency.name,
        "tnc" to "${baseUrl(call)}transit-agencies/v1/agencies/${agency.id}/terms",
        "regionText" to agency.regionText,
        "creditor" to agency.creditor
    )

    /**
     * "a,b" as the two numbers in their order: (longitude, latitude) in the v2 and v3 queries,
     * (latitude, longitude) in the v1 vending-machine queries.
     */
    private fun coordinates(text: String?): Pair<Double, Double>? {
        val parts = text?.split(',')?.map { it.trim().toDoubleOrNull() } ?: return null
        if (parts.size != 2 || parts[0] == null || parts[1] == null) return null
        return parts[0]!! to parts[1]!!
    }

    private fun sortedByDistance(stops: List<TransitNetwork.Stop>, origin: Pair<Double, Double>?) =
        if (origin == null) stops
        else stops.sortedBy { Places.distance(origin.first, origin.second, it.latitude, it.longitude) }

    private fun placeJson(stop: TransitNetwork.Stop, origin: Pair<Double, Double>?) = mapOf(
        "provider" to network.PROVIDER,
        "id" to stop.id,
        "name" to stop.name,
        "description" to "Karlsruhe",
        "location" to listOf(stop.longitude, stop.latitude),
        "providerType" to "stop",
        "distanceText" to origin?.let { "${Places.distance(it.first, it.second, stop.latitude, stop.longitude).roundToInt()} m" }
    )

    private fun lineJson(line: TransitNetwork.Line) = mapOf(
        "vehicleType" to line.vehicleType.uppercase(Locale.US),
        "name" to line.name,
        "color" to mapOf("foreground" to line.colors.first, "background" to line.colors.second, "border" to line.colors.third)
    )

    private fun lineGeoJson(stops: List<TransitNetwork.Stop>) = mapOf(
        "type" to "FeatureCollection",
        "features" to listOf(mapOf(
            "type" to "Feature",
            "geometry" to mapOf("type" to "LineString", "coordinates" to stops.map { listOf(it.longitude, it.latitude) }),
            "properties" to mapOf("line-type" to "highlighted")
        ))
    )

    private fun format(time: OffsetDateTime): String = time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    private fun parseTime(text: String): OffsetDateTime = try {
        OffsetDateTime.parse(text)
    } catch (e: Exception) {
        throw ApiError(400, "INVALID_REQUEST", "Not a date-time: $text")
    }

    private fun now(): OffsetDateTime = clock().atZone(zone).toOffsetDateTime().truncatedTo(ChronoUnit.MINUTES)

    /** One run of a line in one direction, starting at its first stop at [start]. */
    private inner class Journey(val line: TransitNetwork.Line, val reverse: Boolean, val start: OffsetDateTime) {
        val id: String get() = "${line.id}|${if (reverse) 1 else 0}|${start.toEpochSecond()}"

        /** The stops in travel order with the time the vehicle is there. */
        fun stops(): List<Pair<TransitNetwork.Stop, OffsetDateTime>> {
            val total = line.stops.last().second
            val ordered = if (reverse) line.stops.reversed().map { it.first to total - it.second } else line.stops
            return ordered.mapNotNull { (stopId, minutes) -> network.stop(stopId)?.let { it to start.plusMinutes(minutes.toLong()) } }
        }

        fun headsign(): TransitNetwork.Stop = stops().last().first
    }

    private fun parseJourney(id: String): Journey? {
        val parts = id.split('|')
        if (parts.size != 3) return null
        val line = network.line(parts[0]) ?: return null
        val start = parts[2].toLongOrNull() ?: return null
        return Journey(line, parts[1] == "1", Instant.ofEpochSecond(start).atZone(zone).toOffsetDateTime())
    }

    /** The runs of a line in one direction that pass [stopId] from [from] on, at most [count]. */
    private fun runsAt(line: TransitNetwork.Line, reverse: Boolean, stopId: String, from: OffsetDateTime, count: Int): List<Pair<Journey, OffsetDateTime>> {
        val total = line.stops.last().second
        val offset = line.stops.first { it.first == stopId }.second.let { if (reverse) total - it else it }
        // runs start every headway minutes from the start of the day
        val dayStart = from.truncatedTo(ChronoUnit.DAYS)
        val firstStart = Duration.between(dayStart, from.minusMinutes(offset.toLong())).toMinutes().let { minutes ->
            val runs = Math.floorDiv(minutes, line.headway.toLong())
            dayStart.plusMinutes(if (minutes % line.headway == 0L) minutes else (runs + 1) * line.headway)
        }
        return (0 until count).map { index ->
            val start = firstStart.plusMinutes(index.toLong() * line.headway)
            Journey(line, reverse, start) to start.plusMinutes(offset.toLong())
        }
    }

    private fun stopDetails(stop: TransitNetwork.Stop): Map<String, Any?> {
        val now = now()
        val lines = network.linesAt(stop.id)
        val departures = lines.flatMap { line ->
            listOf(false, true)
                // no departures towards the end of the line from its last stop
                .filter { reverse -> (if (reverse) line.stops.first() else line.stops.last()).first != stop.id }
                .flatMap { reverse -> runsAt(line, reverse, stop.id, now, DEPARTURES_PER_DIRECTION) }
        }.sortedBy { it.second }
        return mapOf(
            "id" to stop.id,
            "provider" to network.PROVIDER,
            "name" to stop.name,
            "availableLines" to lines.map(::lineJson),
            "departures" to departures.map { (journey, time) ->
                val minutes = Duration.between(now, time).toMinutes()
                mapOf(
                    "journeyId" to journey.id,
                    "line" to lineJson(journey.line),
                    "headsign" to journey.headsign().name,
                    "realtime" to true,
                    "showInfoTitle" to false,
                    "infos" to emptyList<Any>(),
                    "icons" to emptyList<Any>(),
                    "platform" to null,
                    "status" to "ACTIVE",
                    "expectedTime" to format(time),
                    "scheduledTime" to format(time),
                    "timeInfo" to if (minutes < 60) mapOf("firstLine" to "$minutes", "secondLine" to "min")
                    else mapOf("firstLine" to time.atZoneSameInstant(zone).format(DateTimeFormatter.ofPattern("HH:mm")), "secondLine" to ""),
                    "past" to false
                )
            },
            "location" to listOf(stop.longitude, stop.latitude),
            "initialVmStates" to listOf(mapOf("agency" to network.PROVIDER, "initialVmState" to mapOf("from" to mapOf("value" to stop.id, "text" to stop.name)))),
            "geojson" to null
        )
    }

    /** Direct rides on one line between the stops nearest to the two places. */
    private val Trips = object {
        fun search(
            origin: Pair<Double, Double>, destination: Pair<Double, Double>, originName: String, destinationName: String,
            departure: OffsetDateTime?, arrival: OffsetDateTime?, whenText: String
        ): List<Map<String, Any?>> {
            val from = nearestStop(origin) ?: return emptyList()
            val to = nearestStop(destination) ?: return emptyList()
            if (from.id == to.id) return emptyList()
            val time = departure ?: arrival ?: now()
            val rides = network.lines.flatMap { line ->
                val fromIndex = line.stops.indexOfFirst { it.first == from.id }
                val toIndex = line.stops.indexOfFirst { it.first == to.id }
                if (fromIndex < 0 || toIndex < 0) emptyList()
                else {
                    val reverse = toIndex < fromIndex
                    // the runs around the asked time; the caller's when picks which ones
                    runsAt(line, reverse, from.id, time.minusHours(2), TRIPS_WINDOW)
                }
            }.sortedBy { it.second }
            val chosen = when {
                whenText == "before" -> rides.filter { it.second.isBefore(time) }.takeLast(TRIPS_PER_PAGE)
                whenText == "after" -> rides.filter { it.second.isAfter(time) }.take(TRIPS_PER_PAGE)
                departure == null && arrival != null -> rides.filter { (journey, _) ->
                    !arrivalAt(journey, to).isAfter(arrival)
                }.takeLast(TRIPS_PER_PAGE)
                else -> rides.filter { !it.second.isBefore(time) }.take(TRIPS_PER_PAGE)
            }
            return chosen.map { (journey, start) -> trip(journey, from, to, start, origin, destination, originName, destinationName) }
        }

        private fun arrivalAt(journey: Journey, stop: TransitNetwork.Stop): OffsetDateTime =
            journey.stops().first { it.first.id == stop.id }.second

        private fun nearestStop(position: Pair<Double, Double>): TransitNetwork.Stop? {
            val (longitude, latitude) = position
            return network.stops.minByOrNull { Places.distance(latitude, longitude, it.latitude, it.longitude) }
                ?.takeIf { Places.distance(latitude, longitude, it.latitude, it.longitude) <= TRIP_WALK_RANGE }
        }

        private fun trip(
            journey: Journey, from: TransitNetwork.Stop, to: TransitNetwork.Stop, start: OffsetDateTime,
            origin: Pair<Double, Double>, destination: Pair<Double, Double>, originName: String, destinationName: String
        ): Map<String, Any?> {
            val stops = journey.stops()
            val ride = stops.subList(stops.indexOfFirst { it.first.id == from.id }, stops.indexOfFirst { it.first.id == to.id } + 1)
            val end = ride.last().second
            val walkToStop = walkMinutes(origin, from)
            val walkFromStop = walkMinutes(destination, to)
            val tripStart = start.minusMinutes(walkToStop)
            val tripEnd = end.plusMinutes(walkFromStop)
            val fare = TicketMachine.price(from.id, to.id, ticketType = "single", bike = false)
            fun point(name: String, longitude: Double, latitude: Double, time: OffsetDateTime) = mapOf(
                "name" to name, "location" to listOf(longitude, latitude), "expectedTime" to format(time),
                "scheduledTime" to format(time), "realtime" to true, "platformText" to null
            )
            // a step's path runs through the stops it holds: its start, the stops between, its end
            fun path(points: List<Map<String, Any?>>) = Polyline.encode(points.map {
                (it["location"] as List<*>).let { (longitude, latitude) -> latitude as Double to longitude as Double }
            })
            fun step(type: String, startPoint: Map<String, Any?>, endPoint: Map<String, Any?>, extra: Map<String, Any?>) =
                mapOf(
                    "type" to type, "start" to startPoint, "end" to endPoint, "path" to path(listOf(startPoint, endPoint)), "vehicleType" to null,
                    "name" to null, "headsign" to null, "color" to null, "intermediateStops" to null, "mode" to null,
                    "walkingTime" to null, "waitingTime" to null, "message" to null, "realtime" to null
                ) + extra
            val steps = listOf(
                step(
                    "WALK", point(originName, origin.first, origin.second, tripStart), point(from.name, from.longitude, from.latitude, start),
                    mapOf("walkingTime" to walkToStop.toInt())
                ),
                step(
                    "TRANSIT", point(from.name, from.longitude, from.latitude, start), point(to.name, to.longitude, to.latitude, end),
                    mapOf(
                        "vehicleType" to journey.line.vehicleType.uppercase(Locale.US), "name" to journey.line.name,
                        "headsign" to journey.headsign().name,
                        "color" to mapOf("foreground" to journey.line.colors.first, "background" to journey.line.colors.second, "border" to journey.line.colors.third),
                        "intermediateStops" to ride.drop(1).dropLast(1).map { mapOf("name" to it.first.name) },
                        "path" to path(ride.map { point(it.first.name, it.first.longitude, it.first.latitude, it.second) }),
                        "realtime" to true
                    )
                ),
                step(
                    "WALK", point(to.name, to.longitude, to.latitude, end), point(destinationName, destination.first, destination.second, tripEnd),
                    mapOf("walkingTime" to walkFromStop.toInt())
                )
            )
            return mapOf(
                "provider" to network.PROVIDER,
                "expectedStartTime" to format(tripStart),
                "expectedEndTime" to format(tripEnd),
                "scheduledStartTime" to format(tripStart),
                "scheduledEndTime" to format(tripEnd),
                "steps" to steps,
                "realtime" to true,
                "transitStart" to mapOf("scheduledTime" to format(start), "expectedTime" to format(start), "name" to from.name, "realtime" to true),
                "durationText" to "${Duration.between(tripStart, tripEnd).toMinutes()} min",
                "fare" to mapOf(
                    "agency" to network.PROVIDER,
                    "price" to mapOf("value" to fare / 100.0, "currency" to "EUR", "text" to TicketMachine.priceText(fare)),
                    "initialVmState" to mapOf(
                        "ticketType" to mapOf("value" to "single"),
                        "from" to mapOf("value" to from.id, "text" to from.name),
                        "to" to mapOf("value" to to.id, "text" to to.name)
                    )
                ),
                "uuid" to "${journey.id}|${from.id}|${to.id}"
            )
        }

        private fun walkMinutes(position: Pair<Double, Double>, stop: TransitNetwork.Stop): Long =
            (Places.distance(position.second, position.first, stop.latitude, stop.longitude) / WALK_METRES_PER_MINUTE).roundToInt().toLong()
    }

    companion object {
        /** the nearest stop is looked for this far, in metres */
        const val NEAREST_STOP_RANGE = 2000.0
        const val TRIP_WALK_RANGE = 1500.0
        const val WALK_METRES_PER_MINUTE = 80.0
        const val DEPARTURES_PER_DIRECTION = 2
        const val TRIPS_PER_PAGE = 3
        const val TRIPS_WINDOW = 30

        /** a plain blue square, for agency logos and plan thumbnails */
        val LOGO: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR42mNkYPjPgA0wDi0JAG0NCAGpFzJKAAAAAElFTkSuQmCC"
        )
    }
}
