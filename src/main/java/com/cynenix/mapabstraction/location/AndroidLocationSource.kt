/*
 * Feeds fixes from the platform LocationManager into the shared location source. While active, one
 * listener object is registered with the provider chosen at construction and passes every fix to
 * dispatch. onInactive unregisters that same object, which is how removeUpdates finds the
 * registration.
 */
package com.cynenix.mapabstraction.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Locations from Android's LocationManager, for devices without Play services. The priority
 * picks the provider: 3 GPS, 2 and 1 network, 0 passive.
 */
internal class AndroidLocationSource(
        context: Context,
        priority: Int?,
        private val interval: Long?,
        private val minimalDisplacement: Float?
) : AbstractLocationSource(context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * A null priority counts as 3; any value outside 0 to 3, such as 4 or -1, throws while the
     * object is being constructed.
     */
    private val provider = when (priority ?: 3) {
        3 -> LocationManager.GPS_PROVIDER
        2, 1 -> LocationManager.NETWORK_PROVIDER
        0 -> LocationManager.PASSIVE_PROVIDER
        else -> throw IllegalArgumentException("Priority $priority is unsupported.")
    }

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) = dispatch(location)
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * Without a location permission the LocationManager throws a SecurityException, as the Play
     * services source does.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        // A cached fix is used only when lastLocation is null; the provider may have none, and
        // then nothing is dispatched until the first update.
        if (lastLocation == null) {
            locationManager.getLastKnownLocation(provider)?.let(::dispatch)
        }
        // A null interval or displacement becomes 0, so updates come as often as the provider
        // gives them; callbacks run on the main thread.
        locationManager.requestLocationUpdates(provider, interval ?: 0L, minimalDisplacement ?: 0f, listener, Looper.getMainLooper())
    }

    override fun onInactive() {
        locationManager.removeUpdates(listener)
    }
}
