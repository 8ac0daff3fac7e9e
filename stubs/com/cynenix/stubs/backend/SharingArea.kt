/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the mobility service
 * providers and walking routes. Vehicle and station details of the self-integrated providers and
 * Nextbike stations near a place (msp-self-integration/public/v3), Nextbike rentals
 * (msp-nextbike/public/v1), TIER and VOI scooter bookings (msp-{tier,voi}/public/v1), each
 * provider's trip for A to B, and walking routes (walk/v1/route, search/v2/walk). It answers from
 * its fleet (the same points that the Firebase stand-in shows on the map) and its rentals.
 */
package com.cynenix.stubs.backend

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

/**
 * The vehicles and stations of the providers, as the app reads them (msp.points.model
 * DetailVehicleModel / DetailStationModel). A vehicle in a rental is not available; a returned one
 * stands where it was returned.
 */
class SharingFleet(
    /** the places whose address a vehicle's position gets */
    private val places: Places = Places()
) {

    class Vehicle(
        val provider: String,
        val id: String,
        val label: String,
        var latitude: Double,
        var longitude: Double,
        var station: String? = null,
        val brand: String? = null,
        val model: String? = null,
        val fuelType: String? = null,
        var fuelLevel: Int? = null,
        var available: Boolean = true,
        /** a rental of this bike is ended in the app (Nextbike); false: by closing its lock */
        val returnViaApp: Boolean = true
    )

    class Station(
        val provider: String,
        val id: String,
        val name: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val totalCapacity: Int?,
        val chargingPole: Boolean = false
    )

    /** How a provider's own app is opened (integration.deeplink.android) */
    class Provider(val id: String, val appUrl: String, val storeUrl: String, val bookable: Boolean)

    val providers: List<Provider> = listOf(
        Provider("stadtmobil", "stadtmobil://booking", "https://play.google.com/store/apps/details?id=com.cynenix.provider.stadtmobil", false),
        Provider("nextbike", "nextbike://rent", "https://play.google.com/store/apps/details?id=com.cynenix.provider.nextbike", true),
        Provider("tier", "tier://ride", "https://play.google.com/store/apps/details?id=com.cynenix.provider.tier", true),
        Provider("voi", "voi://ride", "https://play.google.com/store/apps/details?id=com.cynenix.provider.voi", true),
        Provider("cityflitzer", "cityflitzer://booking", "https://play.google.com/store/apps/details?id=com.cynenix.provider.cityflitzer", false)
    )

    val stations: List<Station> = INITIAL_STATIONS

    val vehicles: List<Vehicle> = initialVehicles()

    fun provider(id: String): Provider? = providers.firstOrNull { it.id == id }

    @Synchronized
    fun vehicle(provider: String, id: String): Vehicle? = vehicles.firstOrNull { it.provider == provider && it.id == id }

    fun station(provider: String, id: String): Station? = stations.firstOrNull { it.provider == provider && it.id == id }

    @Synchronized
    fun vehiclesAt(station: Station): List<Vehicle> =
        vehicles.filter { it.provider == station.provider && it.station == station.id && it.available }

    /** The available vehicle of [provider] nearest to the position, within [metres]. */
    @Synchronized
    fun nearestAvailable(provider: String, latitude: Double, longitude: Double, metres: Double): Vehicle? =
        vehicles.filter { it.provider == provider && it.available }
            .map { it to Places.distance(latitude, longitude, it.latitude, it.longitude) }
            .filter { it.second <= metres }
            .minByOrNull { it.second }?.first

    fun vehicleJson(vehicle: Vehicle): Map<String, Any?> {
        val provider = provider(vehicle.provider)
        return mapOf(
            "id" to vehicle.id,
            "label" to vehicle.label,
            "station" to vehicle.station,
            "brand" to vehicle.brand,
            "model" to vehicle.model,
            "fuelType" to vehicle.fuelType,
            "fuelLevel" to vehicle.fuelLevel,
            "address" to (vehicle.station?.let { station(vehicle.provider, it)?.address } ?: address(vehicle.latitude, vehicle.longitude)),
            "available" to vehicle.available,
            "integration" to provider?.let {
                mapOf(
                    "type" to if (it.bookable) "bookable" else "deeplink",
                    "deeplink" to mapOf("android" to mapOf("appUrl" to it.appUrl, "storeUrl" to it.storeUrl))
                )
            },
            "geoCoordinate" to mapOf("latitude" to vehicle.latitude, "longitude" to vehicle.longitude)
        )
    }

    /** The address of the nearest known place within 500 m that is no stop. */
    private fun address(latitude: Double, longitude: Double): String? =
        places.near(latitude, longitude, 500.0).firstOrNull { it.type != "stop" }
            ?.let { if (it.type == "address") "${it.name}, ${it.description}" else it.description }

    fun stationJson(station: Station): Map<String, Any?> {
        val parked = vehiclesAt(station)
        return mapOf(
            "id" to station.id,
            "name" to station.name,
            "address" to station.address,
            "androidUrl" to provider(station.provider)?.appUrl,
            "totalCapacity" to station.totalCapacity,
            "usedCapacity" to parked.size,
            "availableVehicles" to parked.size,
            "chargingPole" to station.chargingPole,
            "geoCoordinate" to mapOf("latitude" to station.latitude, "longitude" to station.longitude),
            "vehicles" to parked.map(::vehicleJson)
        )
    }

    companion object {
        val INITIAL_STATIONS = listOf(
            Station("stadtmobil", "sm-marktplatz", "Marktplatz", "Marktplatz 1, 76133 Karlsruhe", 49.0092, 8.4041, 4),
            Station("stadtmobil", "sm-hbf", "Hauptbahnhof Süd", "Bahnhofplatz 2, 76137 Karlsruhe", 48.9930, 8.4020, 6, chargingPole = true),
            Station("nextbike", "nb-europaplatz", "Europaplatz", "Kaiserstraße 160, 76133 Karlsruhe", 49.0095, 8.3935, 10),
            Station("nextbike", "nb-kit", "KIT Campus Süd", "Kaiserstraße 12, 76131 Karlsruhe", 49.0119, 8.4160, 8),
            Station("nextbike", "nb-hbf", "Hauptbahnhof", "Bahnhofplatz, 76137 Karlsruhe", 48.9940, 8.4005, 12),
            Station("cityflitzer", "cf-schloss", "Schloss", "Schlossbezirk 10, 76131 Karlsruhe", 49.0135, 8.4044, 3)
        )

        /** The points the map shows at first; the Firebase stand-in starts from the same list. */
        fun initialVehicles(): List<Vehicle> = listOf(
            Vehicle("stadtmobil", "sm-car-1", "KA-SM 101", 49.0092, 8.4041, "sm-marktplatz", "Opel", "Corsa", "petrol", 80),
            Vehicle("stadtmobil", "sm-car-2", "KA-SM 102", 48.9930, 8.4020, "sm-hbf", "Renault", "Zoe", "electric", 64),
            Vehicle("stadtmobil", "sm-car-3", "KA-SM 103", 49.0060, 8.3990, null, "Ford", "Fiesta", "petrol", 55),
            Vehicle("nextbike", "nb-bike-1", "Bike 10401", 49.0095, 8.3935, "nb-europaplatz", model = "classic"),
            Vehicle("nextbike", "nb-bike-2", "Bike 10402", 49.0095, 8.3935, "nb-europaplatz", model = "classic"),
            Vehicle("nextbike", "nb-bike-3", "Bike 10403", 49.0119, 8.4160, "nb-kit", model = "e-bike", fuelType = "electric", fuelLevel = 90, returnViaApp = false),
            Vehicle("nextbike", "nb-bike-4", "Bike 10404", 49.0030, 8.4060, null, model = "classic"),
            Vehicle("tier", "tier-1", "TIER AB12", 49.0098, 8.4030, brand = "TIER", model = "ES400", fuelType = "electric", fuelLevel = 82),
            Vehicle("tier", "tier-2", "TIER CD34", 48.9990, 8.4010, brand = "TIER", model = "ES400", fuelType = "electric", fuelLevel = 47),
            Vehicle("voi", "voi-1", "VOI 5521", 49.0110, 8.4100, brand = "VOI", model = "V5", fuelType = "electric", fuelLevel = 70),
            Vehicle("voi", "voi-2", "VOI 5522", 49.0050, 8.3950, brand = "VOI", model = "V5", fuelType = "electric", fuelLevel = 33),
            Vehicle("cityflitzer", "cf-car-1", "KA-CF 201", 49.0135, 8.4044, "cf-schloss", "VW", "ID.3", "electric", 72),
            Vehicle("cityflitzer", "cf-car-2", "KA-CF 202", 49.0101, 8.3992, null, "Fiat", "500e", "electric", 58)
        )
    }
}

/** The rentals (Nextbike) and bookings (scooters) that users started, by id. */
class Rentals {

    class Rental(
        val id: String,
        val provider: String,
        val userId: String,
        val vehicleId: String,
        val paymentProfileId: String,
        val created: OffsetDateTime,
        /** the Nextbike lock code */
        val code: String?
    ) {
        /** STARTED until finished, then FINISHED */
        var state: String = "STARTED"
        var finished: OffsetDateTime? = null
        var returnStation: String? = null
        var unlocks: Int = 0
    }

    val all: MutableMap<String, Rental> = linkedMapOf()

    /** a rental request seen before, by its retry id: the same answer again */
    private val byRetryId = mutableMapOf<String, String>()

    @Synchronized
    fun active(userId: String, provider: String? = null): List<Rental> =
        all.values.filter { it.userId == userId && it.state == "STARTED" && (provider == null || it.provider == provider) }

    @Synchronized
    fun start(provider: String, userId: String, vehicle: SharingFleet.Vehicle, paymentProfileId: String, retryId: String): Rental {
        byRetryId[retryId]?.let { return all.getValue(it) }
        if (!vehicle.available) throw ApiError(409, "VEHICLE_NOT_AVAILABLE", "The vehicle ${vehicle.id} is not available")
        if (active(userId, provider).isNotEmpty()) throw ApiError(409, "RENTAL_ALREADY_ACTIVE", "Only one rental at a time")
        val rental = Rental(
            UUID.randomUUID().toString(), provider, userId, vehicle.id, paymentProfileId,
            OffsetDateTime.now(ZoneOffset.UTC),
            if (provider == "nextbike") (10000 + (vehicle.id.hashCode() and 0x7fffffff) % 90000).toString() else null
        )
        vehicle.available = false
        vehicle.station = null
        all[rental.id] = rental
        byRetryId[retryId] = rental.id
        return rental
    }

    /** The user's started rental [id] of [provider]; 404 for anyone else's or an unknown one. */
    @Synchronized
    fun own(provider: String, userId: String, id: String): Rental =
        all[id]?.takeIf { it.provider == provider && it.userId == userId }
            ?: throw ApiError(404, "RENTAL_NOT_FOUND", "No rental $id")

    @Synchronized
    fun finish(rental: Rental, vehicle: SharingFleet.Vehicle, latitude: Double, longitude: Double, station: String?) {
        if (rental.state != "STARTED") throw ApiError(409, "RENTAL_NOT_ACTIVE", "The rental ${rental.id} is ${rental.state}")
        rental.state = "FINISHED"
        rental.finished = OffsetDateTime.now(ZoneOffset.UTC)
        rental.returnStation = station
        vehicle.latitude = latitude
        vehicle.longitude = longitude
        vehicle.station = station
        vehicle.available = true
    }
}

class SharingArea(
    val fleet: SharingFleet = SharingFleet(),
    val rentals: Rentals = Rentals(),
    /** the payment methods that rentals are paid with */
    private val pay: PayArea = PayArea(),
    /** the map's categories, which list the providers that the app knows only from here */
    categories: Categories? = null
) : Area, BookingSource {

    /** the user's started rentals, one event each under its provider's booking type */
    override fun current(user: Accounts.User): List<Pair<String, Any?>> = rentals.active(user.id).map {
        "${it.provider}/${it.provider}" to if (it.provider == "nextbike") nextbikeJson(it) else scooterJson(it)
    }

    init {
        // stadtmobil is one of the app's own; cityflitzer the app shows from this configuration
        categories?.addMsp("CarSharing", mapOf("id" to "stadtmobil", "type" to "CarSharing", "displayName" to "stadtmobil", "mapPinConfigurations" to emptyList<Any>()))
        categories?.addMsp("CarSharing", mapOf(
            "id" to "cityflitzer", "type" to "CarSharing", "displayName" to "Cityflitzer",
            "mapPinConfigurations" to PIN_COLOURS.map { (type, colour) ->
                mapOf("type" to type, "color" to "#%06X".format(colour), "iconUrl" to "msp-self-integration/public/v3/integrations/cityflitzer/icons/$type.png")
            },
            "operationAreaConfiguration" to mapOf("fillColor" to "#332E7D32", "strokeColor" to "#FF2E7D32")
        ))
    }

    override fun register(routes: Routes) {
        // the pins of a provider that the categories list: one solid square in the pin's colour
        routes.get("msp-self-integration/public/v3/integrations/{integrationId}/icons/{name}") { call ->
            val colour = PIN_COLOURS[call.params.getValue("name").removeSuffix(".png")]
                ?: throw ApiError(404, "ICON_NOT_FOUND", "No icon ${call.params["name"]}")
            val image = java.awt.image.BufferedImage(24, 24, java.awt.image.BufferedImage.TYPE_INT_RGB)
            image.setRGB(0, 0, 24, 24, IntArray(24 * 24) { colour }, 0, 24)
            val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }
            Reply(200, png.toByteArray(), "image/png")
        }

        // ---- details of vehicles and stations (all providers) ----
        routes.get("msp-self-integration/public/v3/integrations/{integrationId}/vehicles/{id}") { call ->
            val vehicle = fleet.vehicle(call.params.getValue("integrationId"), call.params.getValue("id"))
                ?: throw ApiError(404, "VEHICLE_NOT_FOUND", "No vehicle ${call.params["id"]}")
            Reply.json(fleet.vehicleJson(vehicle))
        }
        routes.get("msp-self-integration/public/v3/integrations/{integrationId}/stations/{id}") { call ->
            val station = fleet.station(call.params.getValue("integrationId"), call.params.getValue("id"))
                ?: throw ApiError(404, "STATION_NOT_FOUND", "No station ${call.params["id"]}")
            Reply.json(fleet.stationJson(station))
        }
        // Nextbike stations within 2 km, nearest first; search narrows them by name or address
        routes.get("msp-self-integration/public/v3/integrations/nextbike/stations/near-by") { call ->
            call.user()
            val latitude = call.double("latitude")
            val longitude = call.double("longitude")
            val search = call.query("search")?.trim()?.lowercase(Locale.GERMAN).orEmpty()
            val near = fleet.stations.filter { it.provider == "nextbike" }
                .map { it to Places.distance(latitude, longitude, it.latitude, it.longitude) }
                .filter { it.second <= NEARBY_METRES }
                .filter { (station, _) -> search.isEmpty() || "${station.name} ${station.address}".lowercase(Locale.GERMAN).contains(search) }
                .sortedBy { it.second }
            Reply.json(mapOf("stations" to near.map { fleet.stationJson(it.first) }))
        }

        // ---- Nextbike ----
        routes.get("msp-nextbike/public/v1/prerequisites") { call ->
            call.user()
            prerequisites("nextbike", call.query("vehicle"))
        }
        routes.get("msp-nextbike/public/v1/bookings/active") { call ->
            val rental = rentals.active(call.user().id, "nextbike").firstOrNull()
                ?: throw ApiError(404, "RENTAL_NOT_FOUND", "No active rental")
            Reply.json(nextbikeJson(rental))
        }
        routes.post("msp-nextbike/public/v1/rentals") { call ->
            val user = call.user()
            Reply.json(nextbikeJson(start("nextbike", user, call.json())), 201)
        }
        routes.put("msp-nextbike/public/v1/rentals/{id}/unlock") { call ->
            val rental = rentals.own("nextbike", call.user().id, call.params.getValue("id"))
            synchronized(rentals) {
                if (rental.state != "STARTED") throw ApiError(409, "RENTAL_NOT_ACTIVE", "The rental ${rental.id} is ${rental.state}")
                rental.unlocks++
            }
            Reply.empty()
        }
        // returned at a station (at its place) or free-floating (at the location sent)
        routes.post("msp-nextbike/public/v1/rentals/{id}/finish") { call ->
            val rental = rentals.own("nextbike", call.user().id, call.params.getValue("id"))
            val request = call.json()
            val station = (request["station"] as? String)?.let {
                fleet.station("nextbike", it) ?: throw ApiError(404, "STATION_NOT_FOUND", "No station $it")
            }
            @Suppress("UNCHECKED_CAST")
            val location = request["location"] as? Map<String, Any?>
            val (latitude, longitude) = when {
                station != null -> station.latitude to station.longitude
                location != null -> (location["latitude"] as Double) to (location["longitude"] as Double)
                else -> throw ApiError(400, "INVALID_REQUEST", "A station or a location is required")
            }
            rentals.finish(rental, fleet.vehicle("nextbike", rental.vehicleId)!!, latitude, longitude, station?.id)
            Reply.json(nextbikeJson(rental))
        }
        routes.get("msp-nextbike/public/v1/trips") { call -> trips("nextbike", call) }

        // ---- scooters ----
        for (provider in SCOOTER_PROVIDERS) {
            routes.get("msp-$provider/public/v1/prerequisites") { call ->
                call.user()
                prerequisites(provider, call.query("vehicle"))
            }
            routes.post("msp-$provider/public/v1/bookings") { call ->
                val user = call.user()
                Reply.json(scooterJson(start(provider, user, call.json())), 201)
            }
            // the scooter stays where the ride ended: the last position known is where it was rented
            routes.post("msp-$provider/public/v1/bookings/{id}/finish") { call ->
                val rental = rentals.own(provider, call.user().id, call.params.getValue("id"))
                val vehicle = fleet.vehicle(provider, rental.vehicleId)!!
                rentals.finish(rental, vehicle, vehicle.latitude, vehicle.longitude, null)
                Reply.json(scooterJson(rental))
            }
            routes.get("msp-$provider/public/v1/trips") { call -> trips(provider, call) }
        }

        // ---- walking ----
        // origin and destination as "longitude,latitude"
        routes.get("walk/v1/route") { call -> Reply.json(walk(call)) }
        routes.get("search/v2/walk") { call -> Reply.json(walk(call)) }
    }

    /** The provider's terms for renting [vehicleId]: 404 for a vehicle it does not have or that is taken. */
    private fun prerequisites(provider: String, vehicleId: String?): Reply {
        if (vehicleId != null) {
            val vehicle = fleet.vehicle(provider, vehicleId) ?: throw ApiError(404, "VEHICLE_NOT_FOUND", "No vehicle $vehicleId")
            if (!vehicle.available) throw ApiError(409, "VEHICLE_NOT_AVAILABLE", "The vehicle $vehicleId is not available")
        }
        return Reply.json(
            mapOf(
                "legalDocuments" to mapOf(
                    "termsAndConditions" to "https://legal.example/$provider/terms",
                    "privacyPolicy" to "https://legal.example/$provider/privacy"
                )
            )
        )
    }

    private fun start(provider: String, user: Accounts.User, request: Map<String, Any?>): Rentals.Rental {
        val vehicleId = request.required("vehicleId")
        val paymentProfileId = request.required("paymentProfileId")
        val vehicle = fleet.vehicle(provider, vehicleId) ?: throw ApiError(404, "VEHICLE_NOT_FOUND", "No vehicle $vehicleId")
        if (pay.profiles(user).none { it.id == paymentProfileId }) {
            throw ApiError(404, "PAYMENT_PROFILE_NOT_FOUND", "No payment method $paymentProfileId")
        }
        return rentals.start(provider, user.id, vehicle, paymentProfileId, request["retryId"] as? String ?: UUID.randomUUID().toString())
    }

    private fun nextbikeJson(rental: Rentals.Rental): Map<String, Any?> = mapOf(
        "id" to rental.id,
        "vehicle" to fleet.vehicleJson(fleet.vehicle(rental.provider, rental.vehicleId)!!),
        "state" to rental.state,
        "userId" to rental.userId,
        "code" to rental.code,
        "created" to rental.created.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        "returnViaApp" to fleet.vehicle(rental.provider, rental.vehicleId)!!.returnViaApp
    )

    private fun scooterJson(rental: Rentals.Rental): Map<String, Any?> = mapOf(
        "id" to rental.id,
        "vehicle" to fleet.vehicleJson(fleet.vehicle(rental.provider, rental.vehicleId)!!),
        "state" to rental.state,
        "created" to rental.created.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        "supportPhoneNumber" to SUPPORT_NUMBERS[rental.provider]
    )

    /**
     * A walk to the provider's nearest available vehicle (within 1 km of the origin), then the ride
     * to the destination; durations in minutes. No vehicle near the origin: no trips.
     */
    private fun trips(provider: String, call: Call): Reply {
        val originLatitude = call.double("originLatitude")
        val originLongitude = call.double("originLongitude")
        val destinationLatitude = call.double("destinationLatitude")
        val destinationLongitude = call.double("destinationLongitude")
        val vehicle = fleet.nearestAvailable(provider, originLatitude, originLongitude, TRIP_VEHICLE_METRES)
            ?: return Reply.json(mapOf("trips" to emptyList<Any>()))
        val tariff = TARIFFS.getValue(provider)
        val walk = step("WALK", "Start", originLatitude, originLongitude, vehicle.label, vehicle.latitude, vehicle.longitude, WALK_METRES_PER_SECOND, null)
        val rideMinutes = minutes(vehicle.latitude, vehicle.longitude, destinationLatitude, destinationLongitude, tariff.metresPerSecond)
        val price = tariff.unlock + tariff.perMinute * rideMinutes
        val ride = step(
            tariff.mode, vehicle.label, vehicle.latitude, vehicle.longitude, "Destination", destinationLatitude, destinationLongitude,
            tariff.metresPerSecond, price
        )
        val trip = mapOf(
            "duration" to (walk["duration"] as Int) + (ride["duration"] as Int),
            "steps" to listOf(walk, ride),
            "fare" to mapOf("price" to price, "currency" to "EUR"),
            "fareFormatted" to euros(price)
        )
        return Reply.json(mapOf("trips" to listOf(mapOf("trip" to trip, "vehicle" to fleet.vehicleJson(vehicle)))))
    }

    private fun step(
        mode: String,
        fromName: String, fromLatitude: Double, fromLongitude: Double,
        toName: String, toLatitude: Double, toLongitude: Double,
        metresPerSecond: Double, price: Double?
    ): Map<String, Any?> = mapOf(
        "mode" to mode,
        "origin" to mapOf("name" to fromName, "location" to mapOf("latitude" to fromLatitude, "longitude" to fromLongitude)),
        "destination" to mapOf("name" to toName, "location" to mapOf("latitude" to toLatitude, "longitude" to toLongitude)),
        "geometry" to mapOf("type" to "polyline", "value" to Polyline.encode(listOf(fromLatitude to fromLongitude, toLatitude to toLongitude))),
        "distance" to Places.distance(fromLatitude, fromLongitude, toLatitude, toLongitude),
        "duration" to minutes(fromLatitude, fromLongitude, toLatitude, toLongitude, metresPerSecond),
        "fare" to price?.let { mapOf("price" to it, "currency" to "EUR") },
        "fareFormatted" to price?.let(::euros)
    )

    /**
     * The walk between two positions ("longitude,latitude"): straight, at walking pace. Farther
     * than 20 km there is no walking route (404).
     */
    private fun walk(call: Call): Map<String, Any?> {
        val origin = lngLat(call.query("origin")) ?: throw ApiError(400, "INVALID_REQUEST", "origin is required as longitude,latitude")
        val destination = lngLat(call.query("destination")) ?: throw ApiError(400, "INVALID_REQUEST", "destination is required as longitude,latitude")
        val metres = Places.distance(origin.second, origin.first, destination.second, destination.first)
        if (metres > MAX_WALK_METRES) throw ApiError(404, "NO_ROUTE_FOUND", "No walking route over ${metres.roundToInt()} m")
        val minutes = Math.ceil(metres / WALK_METRES_PER_SECOND / 60).toInt()
        return mapOf(
            "distanceText" to if (metres < 1000) "${metres.roundToInt()} m" else String.format(Locale.US, "%.1f km", metres / 1000),
            "durationText" to "$minutes min",
            "path" to Polyline.encode(listOf(origin.second to origin.first, destination.second to destination.first))
        )
    }

    private fun lngLat(text: String?): Pair<Double, Double>? {
        val parts = text?.split(',')?.map { it.trim().toDoubleOrNull() } ?: return null
        return if (parts.size == 2 && parts[0] != null && parts[1] != null) parts[0]!! to parts[1]!! else null
    }

    /** whole minutes (at least one) from one position to the other at the given speed */
    private fun minutes(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double, metresPerSecond: Double) =
        Math.ceil(Places.distance(fromLatitude, fromLongitude, toLatitude, toLongitude) / metresPerSecond / 60).toInt().coerceAtLeast(1)

    private fun euros(price: Double) = String.format(Locale.GERMANY, "%.2f €", price)

    private fun Call.double(name: String): Double =
        query(name)?.toDoubleOrNull() ?: throw ApiError(400, "INVALID_REQUEST", "$name is required as a number")

    private class Tariff(val mode: String, val unlock: Double, val perMinute: Double, val metresPerSecond: Double)

    companion object {
        val SCOOTER_PROVIDERS = listOf("tier", "voi")
        private val SUPPORT_NUMBERS = mapOf("tier" to "+49000000001", "voi" to "+49000000002")
        private val TARIFFS = mapOf(
            "nextbike" to Tariff("BIKE_SHARING", 0.0, 0.05, 4.0),
            "tier" to Tariff("SCOOTER_SHARING", 1.0, 0.19, 5.0),
            "voi" to Tariff("SCOOTER_SHARING", 1.0, 0.21, 5.0)
        )
        private const val WALK_METRES_PER_SECOND = 1.3
        private const val MAX_WALK_METRES = 20_000.0
        private const val NEARBY_METRES = 2_000.0
        private const val TRIP_VEHICLE_METRES = 1_000.0

        /** the pins of the providers that the categories list: vehicles green, stations blue, empty ones grey */
        private val PIN_COLOURS = mapOf("vehicle" to 0x2E7D32, "station" to 0x1565C0, "emptyStation" to 0x9E9E9E)
    }
}

/** Google's encoded polyline format (precision 5), as the app decodes it. */
object Polyline {
    fun encode(points: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var lastLatitude = 0
        var lastLongitude = 0
        for ((latitude, longitude) in points) {
            val lat = (latitude * 1e5).roundToInt()
            val lng = (longitude * 1e5).roundToInt()
            encode(lat - lastLatitude, out)
            encode(lng - lastLongitude, out)
            lastLatitude = lat
            lastLongitude = lng
        }
        return out.toString()
    }

    private fun encode(value: Int, out: StringBuilder) {
        var rest = if (value < 0) (value shl 1).inv() else value shl 1
        while (rest >= 0x20) {
            out.append(((0x20 or (rest and 0x1f)) + 63).toChar())
            rest = rest shr 5
        }
        out.append((rest + 63).toChar())
    }
}
