/*
 * Declares a source of device locations that callers subscribe to with listeners, plus a factory
 * that picks an implementation. get prefers the Play services backed source when its classes are
 * present and the service reports SUCCESS. Otherwise it falls back to the framework source.
 * Priority, interval and displacement are passed through unchanged in both cases.
 */
package com.cynenix.mapabstraction

import android.content.Context
import android.location.Location

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.cynenix.mapabstraction.location.AndroidLocationSource
import com.cynenix.mapabstraction.location.GooglePlayServiceLocationSource
import com.cynenix.mapabstraction.location.LocationSourceFactory

import timber.log.Timber

/**
 * Provides Android location updates.
 */
interface LocationSource {

    val lastLocation: Location?
    val isLocationEnabled: Boolean

    fun addListener(listener: (Location) -> Unit)

    fun removeListener(listener: (Location) -> Unit)

    companion object {
        fun get(
            context: Context,
            priority: Int? = 3,
            interval: Long? = 1000L,
            minimalDisplacement: Float? = 0.0f
        ): LocationSource {
            // Only the application context is handed on, so a source that is kept alive does not
            // hold an Activity.
            val context = context.applicationContext

            // Play services may be missing at runtime, so check for their classes first.
            val googlePlayServicesAvailable = try {
                // If either class is absent, Class.forName throws ClassNotFoundException and the
                // result is false, so the availability check never runs without them.
                Class.forName("com.google.android.gms.location.LocationServices")
                Class.forName("com.google.android.gms.common.GoogleApiAvailability")

                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            } catch (e: ClassNotFoundException) {
                    false
                }

            return if (googlePlayServicesAvailable) {
                GooglePlayServiceLocationSource(context, priority, interval, minimalDisplacement)
            } else {
                AndroidLocationSource(context, priority, interval, minimalDisplacement)
            }.also {
                Timber.tag(LocationSourceFactory::class.java.simpleName)
                        .i("Using ${it.javaClass.name} locations.")
            }
        }
    }

}
