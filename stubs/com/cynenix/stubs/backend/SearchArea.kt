/*
 * Stand-in for the app's backend (the server behind Environment.endpoint): the places search and
 * the reverse geocoding (search.SearchService: search/v2/places, search/v1/places/geocode).
 */
package com.cynenix.stubs.backend

import java.util.Locale
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The places the server knows, under the names the app reads (search.model.Place; the location as
 * [longitude, latitude]). Tests and other areas may add their own.
 */
class Places {
    class Place(
        val id: String,
        val name: String,
        val description: String,
        val latitude: Double,
        val longitude: Double,
        /** "poi", "address" or "stop" */
        val type: String
    )

    val all: MutableList<Place> = mutableListOf(
        Place("kvv-poi-marktplatz", "Marktplatz", "Marktplatz, 76133 Karlsruhe", 49.0094, 8.4037, "poi"),
        Place("kvv-poi-schloss", "Schloss Karlsruhe", "Schlossbezirk 10, 76131 Karlsruhe", 49.0139, 8.4044, "poi"),
        Place("kvv-poi-zkm", "ZKM Zentrum für Kunst und Medien", "Lorenzstraße 19, 76135 Karlsruhe", 49.0014, 8.3835, "poi"),
        Place("kvv-poi-zoo", "Zoologischer Stadtgarten", "Ettlinger Straße 6, 76137 Karlsruhe", 49.0011, 8.4017, "poi"),
        Place("kvv-poi-kit", "KIT Campus Süd", "Kaiserstraße 12, 76131 Karlsruhe", 49.0117, 8.4162, "poi"),
        Place("kvv-poi-durlach", "Turmberg", "Turmbergstraße, 76227 Karlsruhe-Durlach", 48.9980, 8.4880, "poi"),
        Place("kvv-addr-kaiserstr-100", "Kaiserstraße 100", "76133 Karlsruhe", 49.0101, 8.3990, "address"),
        Place("kvv-addr-karlstr-50", "Karlstraße 50", "76133 Karlsruhe", 49.0049, 8.3958, "address"),
        Place("kvv-addr-ettlinger-20", "Ettlinger Straße 20", "76137 Karlsruhe", 48.9985, 8.4020, "address"),
        Place("kvv-stop-hbf", "Karlsruhe Hauptbahnhof", "Bahnhofplatz, Karlsruhe", 48.9936, 8.4009, "stop"),
        Place("kvv-stop-marktplatz", "Marktplatz (Kaiserstraße)", "Haltestelle, Karlsruhe", 49.0096, 8.4040, "stop"),
        Place("kvv-stop-europaplatz", "Europaplatz", "Haltestelle, Karlsruhe", 49.0094, 8.3932, "stop"),
        Place("kvv-stop-durlach-bf", "Durlach Bahnhof", "Haltestelle, Karlsruhe-Durlach", 48.9968, 8.4662, "stop"),
        Place("kvv-stop-ettlingen-stadt", "Ettlingen Stadt", "Haltestelle, Ettlingen", 48.9413, 8.4083, "stop")
    )

    @Synchronized
    fun matching(text: String): List<Place> {
        val words = text.lowercase(Locale.GERMAN).split(' ').filter { it.isNotBlank() }
        return all.filter { place ->
            val haystack = "${place.name} ${place.description}".lowercase(Locale.GERMAN)
            words.all { it in haystack }
        }
    }

    @Synchronized
    fun near(latitude: Double, longitude: Double, metres: Double): List<Place> =
        all.filter { distance(latitude, longitude, it.latitude, it.longitude) <= metres }
            .sortedBy { distance(latitude, longitude, it.latitude, it.longitude) }

    companion object {
        /** metres between two positions (haversine) */
        fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
            return 2 * 6_371_000 * asin(sqrt(a))
        }
    }
}

class SearchArea(val places: Places = Places()) : Area {

    override fun register(routes: Routes) {
        // q: the text typed; location: "latitude,longitude" of the device, optional
        routes.get("search/v2/places") { call ->
            val text = call.query("q")?.trim().orEmpty()
            if (text.isEmpty()) throw ApiError(400, "INVALID_REQUEST", "q is required")
            val origin = call.query("location")?.let(::position)
            val found = places.matching(text).let { list ->
                if (origin == null) list
                else list.sortedBy { Places.distance(origin.first, origin.second, it.latitude, it.longitude) }
            }
            val sections = found.groupBy { if (it.type == "stop") "Stops" else "Places" }
                .map { (name, list) -> mapOf("name" to name, "places" to list.map { json(it, origin) }) }
            Reply.json(
                mapOf("sections" to sections, "dataSource" to "cynenix"),
                headers = mapOf("X-Correlation-ID" to UUID.randomUUID().toString())
            )
        }

        // the known places within 300 m of the location, nearest first
        routes.get("search/v1/places/geocode") { call ->
            val location = call.query("location")?.let(::position)
                ?: throw ApiError(400, "INVALID_REQUEST", "location is required as latitude,longitude")
            Reply.json(mapOf("places" to places.near(location.first, location.second, 300.0).map { json(it, null) }))
        }
    }

    private fun position(text: String): Pair<Double, Double>? {
        val parts = text.split(',').map { it.trim().toDoubleOrNull() }
        return if (parts.size == 2 && parts[0] != null && parts[1] != null) parts[0]!! to parts[1]!! else null
    }

    private fun json(place: Places.Place, origin: Pair<Double, Double>?): Map<String, Any?> = mapOf(
        "provider" to "search",
        "id" to place.id,
        "name" to place.name,
        "description" to place.description,
        "location" to listOf(place.longitude, place.latitude),
        "providerType" to place.type,
        "distanceText" to origin?.let {
            val metres = Places.distance(it.first, it.second, place.latitude, place.longitude)
            if (metres < 1000) "${metres.toInt()} m" else String.format(Locale.US, "%.1f km", metres / 1000)
        }
    )
}
