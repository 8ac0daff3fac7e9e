/*
 * Feeds fixes from the Google Play fused location provider into the inherited dispatch while the
 * source is active. The optional constructor arguments tune one LocationRequest, built once at
 * construction. onActive checks permissions, dispatches the cached last fix only while
 * lastLocation is still null, and subscribes cb on the main looper. onInactive unsubscribes that
 * same callback.
 */
package com.cynenix.mapabstraction.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.TaskExecutors

import timber.log.Timber

internal class GooglePlayServiceLocationSource(
        private val context: Context,
        priority: Int?,
        interval: Long?,
        displacement: Float?
) : AbstractLocationSource(context) {
    /**
     * The client is created on first use, not at construction.
     */
    private val locationProvider by lazy { LocationServices.getFusedLocationProviderClient(context) }

    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, so removal
     * matches the registration.
     */
    private val cb = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            dispatch(result.lastLocation)
        }
    }

    /**
     * Null arguments keep the LocationRequest defaults. An unknown priority such as 4 throws while
     * the object is being constructed, not when updates start.
     */
    private val req = LocationRequest().apply {
        if (interval != null) this.interval = interval
        if (displacement != null) smallestDisplacement = displacement
        if (priority != null) {
            // 3 is the highest accuracy level, 0 means no power usage at all
            this.priority = when (priority) {
                3 -> LocationRequest.PRIORITY_HIGH_ACCURACY
                2 -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                1 -> LocationRequest.PRIORITY_LOW_POWER
                0 -> LocationRequest.PRIORITY_NO_POWER
                else -> throw IllegalArgumentException("Priority $priority is unsupported.")
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onActive() {
        // Either permission is enough: the check passes if fine or coarse is anything other than
        // denied.
        val hasPermission = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).map { perm ->
            ContextCompat.checkSelfPermission(context, perm)
        }.any { result ->
            result != PackageManager.PERMISSION_DENIED
        }

        if (!hasPermission) {
            throw SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission " +
                    "to perform any location operations.")
        }

        locationProvider.lastLocation
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { location ->
                    if (location != null && lastLocation == null) {
                        dispatch(location)
                    }
                }
                .addOnFailureListener(TaskExecutors.MAIN_THREAD) {
                    Timber.e("Could not obtain last location.")
                }
        // Failures to subscribe are only logged, so callers get no exception and simply receive no
        // updates.
        locationProvider.requestLocationUpdates(req, cb, Looper.getMainLooper()).addOnFailureListener(TaskExecutors.MAIN_THREAD) {
            Timber.e("Could not request location updates.")
        }
    }

    override fun onInactive() {
        locationProvider.removeLocationUpdates(cb)
    }
}
