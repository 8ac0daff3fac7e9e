/*
 * Stand-in data for the app's backend and its Firebase database: the public-transport network that
 * the local stand-ins serve (stops, lines and park-and-ride sites of one made-up provider "kvv").
 * The transit endpoints of the backend (TransitArea) and the stop and P+R points of the Firebase
 * stand-in (FirebaseFixtures) both read it, so they agree on ids and places.
 */
package com.cynenix.stubs.backend

object TransitNetwork {

    const val PROVIDER = "kvv"

    class Stop(
        val id: String,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val vehicleTypes: List<String>
    )

    class Line(
        val id: String,
        val name: String,
        val vehicleType: String,
        /** foreground, background, border */
        val colors: Triple<String, String, String>,
        /** the stop ids in travel order, with the minutes from the first stop */
        val stops: List<Pair<String, Int>>,
        /** minutes between two departures */
        val headway: Int
    )

    class ParkAndRide(
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val capacity: Int,
        val charged: Boolean,
        val address: String,
        val lineIds: List<String>
    )

    val stops = listOf(
        Stop("de:08212:1", "Marktplatz", 49.00937, 8.40376, listOf("tram")),
        Stop("de:08212:3", "Kronenplatz", 49.00925, 8.41053, listOf("tram")),
        Stop("de:08212:5", "Durlacher Tor", 49.00934, 8.41961, listOf("tram", "bus")),
        Stop("de:08212:7", "Europaplatz", 49.01013, 8.39531, listOf("tram")),
        Stop("de:08212:9", "Muehlburger Tor", 49.01043, 8.38769, listOf("tram")),
        Stop("de:08212:15", "Ettlinger Tor", 49.00463, 8.40362, listOf("tram", "bus")),
        Stop("de:08212:89", "Hauptbahnhof", 48.99458, 8.40052, listOf("tram", "bus", "rail")),
        Stop("de:08212:91", "Durlach Bahnhof", 48.99910, 8.46480, listOf("tram", "rail"))
    )

    val lines = listOf(
        Line(
            "kvv:1", "1", "tram", Triple("#FFFFFF", "#ED1C24", "#ED1C24"),
            listOf("de:08212:9" to 0, "de:08212:7" to 2, "de:08212:1" to 4, "de:08212:3" to 6, "de:08212:5" to 8, "de:08212:91" to 18),
            10
        ),
        Line(
            "kvv:2", "2", "tram", Triple("#FFFFFF", "#0071BC", "#0071BC"),
            listOf("de:08212:89" to 0, "de:08212:15" to 4, "de:08212:1" to 7, "de:08212:7" to 9, "de:08212:9" to 11),
            10
        ),
        Line(
            "kvv:62", "62", "bus", Triple("#000000", "#F7D117", "#F7D117"),
            listOf("de:08212:89" to 0, "de:08212:15" to 5, "de:08212:5" to 12),
            20
        )
    )

    val parkAndRides = listOf(
        ParkAndRide("P+R Durlach Bahnhof", 48.99870, 8.46410, 250, true, "Bahnhofplatz 1, 76227 Karlsruhe", listOf("kvv:1")),
        ParkAndRide("P+R Muehlburger Tor", 49.01080, 8.38640, 120, false, "Kaiserallee 2, 76133 Karlsruhe", listOf("kvv:1", "kvv:2"))
    )

    fun stop(id: String): Stop? = stops.firstOrNull { it.id == id }

    fun line(id: String): Line? = lines.firstOrNull { it.id == id }

    fun linesAt(stopId: String): List<Line> = lines.filter { line -> line.stops.any { it.first == stopId } }
}
