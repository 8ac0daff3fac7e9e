/*
 * Describes one vehicle: its identity, fuel, price, availability, location and an integration
 * whose deeplink supplies app and store links. Moshi generates its JSON adapter, and it is
 * Serializable. appUrl and storeUrl share one lookup through the deeplink map.
 */
package com.cynenix.msp.points.model

import androidx.annotation.Keep
import com.cynenix.firebase.msp.model.FirebaseLocationModel
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.AbstractMap
import java.util.Locale

@Keep
@JsonClass(generateAdapter = true)
data class DetailVehicleModel(
        val id: String? = null,
        val label: String? = null,
        val station: String? = null,
        val brand: String? = null,
        val model: String? = null,
        val color: String? = null,
        val fuelType: String? = null,
        val imageUrl: String? = null,
        val address: String? = null,
        val price: String? = null,
        val fuelLevel: Int? = null,
        val available: Boolean = false,
        val integration: Integration? = null,
        val geoCoordinate: FirebaseLocationModel? = null) : Serializable {

    // The deeplink holds the URLs either in a nested "android" map or directly.
    fun appUrl(): String {
        // Uses the nested map only when the value under "android" is itself an AbstractMap;
        // otherwise it reads appUrl from the deeplink map itself. Both branches cast without a
        // null check, so the deeplink must be an AbstractMap holding a String under the key.
        // Example: {android: {appUrl: x}} gives x, and {appUrl: y} gives y.
        return if (integration?.deeplink is AbstractMap<*, *>
                && (integration.deeplink as Map<*, *>).get(ANDROID) is AbstractMap<*, *>) {
            ((integration.deeplink as Map<*, *>).get(ANDROID) as AbstractMap<*, *>).get(APP_URL) as String
        } else {
            (integration?.deeplink as AbstractMap<*, *>).get(APP_URL) as String
        }
    }

    /**
     * Same lookup as appUrl, reading the storeUrl key instead.
     */
    fun storeUrl(): String {
        return if (integration?.deeplink is AbstractMap<*, *>
                && (integration.deeplink as Map<*, *>).get(ANDROID) is AbstractMap<*, *>) {
            ((integration.deeplink as Map<*, *>).get(ANDROID) as AbstractMap<*, *>).get(STORE_URL) as String
        } else {
            (integration?.deeplink as AbstractMap<*, *>).get(STORE_URL) as String
        }
    }

    /**
     * Lowercases with Locale.US before comparing, so "Electric" also matches; a null fuelType
     * gives false.
     */
    val isElectric: Boolean
        get() = "electric" == fuelType?.toLowerCase(Locale.US)

    /**
     * True only when station is non-null and has at least one character.
     */
    val isParkedInStation: Boolean
        get() = station != null && station.isNotEmpty()

    companion object {
        const val serialVersionUID = 765432145L
        // Keys read from the deeplink map by appUrl and storeUrl.
        const val ANDROID = "android"
        const val APP_URL = "appUrl"
        const val STORE_URL = "storeUrl"
    }
}
