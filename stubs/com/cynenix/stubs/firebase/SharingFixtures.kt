/*
 * Stand-in data for the Firebase Realtime Database stand-in: the map points of the mobility
 * service providers (<provider>/v3/vehicles, stations and operationareas), from the backend
 * stand-in's fleet (com.cynenix.stubs.backend.SharingFleet), so that map and details agree; a
 * vehicle parked at a station shows through its station.
 */
package com.cynenix.stubs.firebase

import com.cynenix.stubs.backend.SharingFleet

object SharingFixtures {

    /** The providers a database of the app holds, by its URL. */
    @JvmStatic
    fun providersOf(url: String): List<String>? = when (url) {
        "https://database-live.example", "https://database-test.example" -> listOf("nextbike")
        "https://scooter-db-live.example", "https://scooter-db-test.example" -> listOf("tier")
        "https://live-store.example", "https://test-store.example" -> listOf("voi")
        "https://datastore-live.example", "https://datastore-staging.example" -> listOf("stadtmobil", "cityflitzer")
        else -> null
    }

    @JvmStatic
    fun data(providers: List<String>): Map<String, Any?> = providers.associateWith { provider ->
        mapOf(
            "v3" to mapOf(
                "vehicles" to SharingFleet.initialVehicles().filter { it.provider == provider && it.available && it.station == null }.associate {
                    it.id to FirebaseFixtures.geoPoint(
                        it.latitude, it.longitude,
                        mapOf(
                            "id" to it.id,
                            "geoCoordinate" to mapOf("latitude" to it.latitude, "longitude" to it.longitude),
                            "integrationType" to provider
                        )
                    )
                },
                "stations" to SharingFleet.INITIAL_STATIONS.filter { it.provider == provider }.associate { station ->
                    station.id to FirebaseFixtures.geoPoint(
                        station.latitude, station.longitude,
                        mapOf(
                            "id" to station.id,
                            "availableVehicles" to SharingFleet.initialVehicles().count { it.station == station.id },
                            "chargingPole" to station.chargingPole,
                            "geoCoordinate" to mapOf("latitude" to station.latitude, "longitude" to station.longitude)
                        )
                    )
                },
                "operationareas" to mapOf(
                    "$provider-karlsruhe" to mapOf(
                        "data" to mapOf(
                            "id" to "$provider-karlsruhe",
                            "geoCoordinate" to mapOf("latitude" to 49.0069, "longitude" to 8.4037),
                            "geometry" to mapOf("type" to "Polygon", "coordinates" to listOf(KARLSRUHE))
                        )
                    )
                )
            )
        )
    }

    /** the operating area: Karlsruhe's centre, as [longitude, latitude] positions of a closed ring */
    private val KARLSRUHE = listOf(
        listOf(8.36, 48.98), listOf(8.44, 48.98), listOf(8.44, 49.03), listOf(8.36, 49.03), listOf(8.36, 48.98)
    )
}
