/*
 * Stand-in data for the Firebase Realtime Database stand-in (stubs/com/google/firebase/database):
 * what each database URL holds when the app first opens it. Points are stored the way GeoFire
 * keeps them (a geohash "g" and "l" = [latitude, longitude]) with the app's record under "data".
 */
package com.cynenix.stubs.firebase

import com.cynenix.stubs.backend.TransitNetwork
import com.firebase.geofire.core.GeoHash

object FirebaseFixtures {

    /** The tree a database starts with; null for a database that holds nothing. */
    @JvmStatic
    fun data(url: String): Map<String, Any?>? = when (url.removeSuffix("/")) {
        "https://transit-db-prod.example", "https://transit-db-dev.example" -> transit()
        else -> SharingFixtures.providersOf(url.removeSuffix("/"))?.let(SharingFixtures::data)
    }

    /** A record as GeoFire finds it: geohash, location and the app's data. */
    @JvmStatic
    fun geoPoint(latitude: Double, longitude: Double, data: Map<String, Any?>): Map<String, Any?> = mapOf(
        "g" to GeoHash(latitude, longitude).geoHashString,
        "l" to listOf(latitude, longitude),
        "data" to data
    )

    /** v1/<provider>/stops and v1/<provider>/prstations, from the stand-in's transit network. */
    private fun transit(): Map<String, Any?> {
        val network = TransitNetwork
        val stops = network.stops.associate { stop ->
            stop.id to geoPoint(
                stop.latitude, stop.longitude,
                mapOf(
                    "id" to stop.id,
                    "provider" to network.PROVIDER,
                    "name" to stop.name,
                    "location" to listOf(stop.longitude, stop.latitude),
                    "vehicleTypes" to stop.vehicleTypes
                )
            )
        }
        val parkAndRides = network.parkAndRides.withIndex().associate { (index, site) ->
            "pr$index" to geoPoint(
                site.latitude, site.longitude,
                mapOf(
                    "name" to site.name,
                    "provider" to network.PROVIDER,
                    "location" to listOf(site.longitude, site.latitude),
                    "lines" to site.lineIds.mapNotNull { network.line(it) }.map { line ->
                        mapOf(
                            "vehicleType" to line.vehicleType,
                            "name" to line.name,
                            "color" to mapOf(
                                "foreground" to line.colors.first,
                                "background" to line.colors.second,
                                "border" to line.colors.third
                            )
                        )
                    },
                    "capacity" to site.capacity,
                    "charged" to site.charged,
                    "address" to site.address
                )
            )
        }
        return mapOf("v1" to mapOf(network.PROVIDER to mapOf("stops" to stops, "prstations" to parkAndRides)))
    }
}
