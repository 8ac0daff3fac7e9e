/*
 * Turns map camera events into pin-drop state for on-demand booking. onCameraMoveStarted clears
 * the location and onCameraSettled sets it. The de-duplicated location feeds two branches: one
 * checks it against the service areas to get a validity and logs an analytics event for it, the
 * other starts a place lookup, with a coordinate fallback if that lookup fails. pinViewState and
 * locationDetails both combine the location, validity and lookup result. place reads the lookup's
 * latest value directly, so it needs a lookup that has produced data.
 */
package com.cynenix.ondemand.rider.network

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cynenix.eventtracking.EventTracking
import com.cynenix.geojson.Point
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.areas.Area
import com.cynenix.ondemand.rider.service.areas.Areas
import com.cynenix.ondemand.rider.service.areas.AreasService
import com.cynenix.ondemand.rider.service.bodyOrThrowHttpException
import com.cynenix.ondemand.rider.service.trips.Location
import com.cynenix.ondemand.rider.service.places.LocationDetails
import com.cynenix.ondemand.rider.service.places.Place
import com.cynenix.ondemand.rider.service.places.PlacesRest
import com.cynenix.search.map.pindrop.PinDropDelegate
import com.cynenix.theme.map.pindrop.ThemeInteractivePinView
import com.cynenix.tools.Resource
import com.cynenix.utils.combineLatest
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.startWith
import com.cynenix.utils.switchMap

import io.reactivex.disposables.Disposable

class OnDemandPinDropDelegate(
    private val context: Context,
    areasService: AreasService,
    private val rest: PlacesRest
) : PinDropDelegate {
    /**
     * Null while the camera is moving, then the settled position.
     */
    private val _location = MutableLiveData<Location?>()
    /**
     * Downstream sees a location only when it differs from the previous one, so the validity and
     * lookup are not recomputed for a repeat.
     */
    private val _distinctLocation = _location.distinctUntilChanged()

    /**
     * Starting with null lets combineLatest emit before the areas arrive; the validity stays null
     * until they do.
     */
    private val _areasNullable = (areasService.areasAsLiveData() as LiveData<Areas?>).startWith(null)

    private val _pinValidity: LiveData<PinDropValidity?> =
        combineLatest(_distinctLocation, _areasNullable) { location, areas ->
            var validity: PinDropValidity? = null
            // Without both a settled location and areas the validity is null, which later
            // consumers treat as not yet known.
            if (location != null && areas != null) {
                validity = when {
                    // With no active areas, a point inside an inactive area is only outside time;
                    // any other point is outside both area and time.
                    areas.active.isEmpty() -> when {
                        areas.inactive.isPointInsideAreas(
                            location
                        ) -> PinDropValidity.OUTSIDE_OPERATION_TIME
                        else -> PinDropValidity.OUTSIDE_OPERATION_AREA_AND_TIME
                    }
                    // With some active areas, a point inside any of them is VALID and a point
                    // outside them all is outside the area only.
                    areas.active.isPointInsideAreas(location) -> PinDropValidity.VALID
                    else -> PinDropValidity.OUTSIDE_OPERATION_AREA
                }
                // One status event per computed validity, so it fires again whenever the areas
                // update, not just when the pin moves.
                when (validity) {
                    PinDropValidity.OUTSIDE_OPERATION_AREA -> {
                        EventTracking.createEvent("MSP ondemand area/time status")
                            .apply { map["Status"] = "inside-time/outside-area" }
                            .track()
                    }
                    PinDropValidity.VALID -> {
                        EventTracking.createEvent("MSP ondemand area/time status")
                            .apply { map["Status"] = "inside-time/inside-area" }
                            .track()
                    }
                    PinDropValidity.OUTSIDE_OPERATION_AREA_AND_TIME -> {
                        EventTracking.createEvent("MSP ondemand area/time status")
                            .apply { map["Status"] = "outside-time/outside-area" }
                            .track()
                    }
                    PinDropValidity.OUTSIDE_OPERATION_TIME -> {
                        EventTracking.createEvent("MSP ondemand area/time status")
                            .apply { map["Status"] = "outside-time/inside-area" }
                            .track()
                    }

                }
            }
            validity
        }

    /**
     * The in-flight lookup, disposed whenever a new location arrives so an older response cannot
     * overwrite a newer one.
     */
    private var callDisposable: Disposable? = null

    /**
     * Each location gets a fresh LiveData, and switchMap drops the one for the previous location.
     */
    private val _locationDetails = _distinctLocation.switchMap { location ->
        callDisposable?.dispose()
        val data = MutableLiveData<Resource<LocationDetails?>>()
        when (location) {
            // A null result makes both consumers below treat the pin as not yet settled.
            null -> data.value = null
            else -> {
                // Loading is set synchronously, before the request, so the pin shows Loading
                // straight away.
                data.value = Resource.loading()
                // bodyOrThrowHttpException sends unsuccessful responses to the error branch.
                // postValue is used because the callbacks may run off the main thread.
                callDisposable = rest.getLocationDetails(location).map { it.bodyOrThrowHttpException() }.subscribe({
                    data.postValue(Resource.success(it))
                }, {
                    // On failure the raw coordinates stand in for the place name
                    data.postValue(
                        Resource.error(
                            it,
                            LocationDetails(
                                Place(
                                    "",
                                    "${location.latitude}, ${location.longitude}",
                                    location
                                )
                            )
                        )
                    )
                })
            }
        }
        data
    }

    /**
     * Order matters: no location or no lookup gives Interacting, then loading, then error. Only
     * success shows the address. enabled needs VALID, so a null validity (areas not loaded) leaves
     * the pin disabled.
     */
    override val pinViewState: LiveData<ThemeInteractivePinView.State> =
        combineLatest(_distinctLocation, _pinValidity, _locationDetails) { location, validity, r ->
            when {
                location == null -> ThemeInteractivePinView.State.Interacting
                r == null -> ThemeInteractivePinView.State.Interacting
                r.status == Resource.Status.LOADING -> ThemeInteractivePinView.State.Loading
                // A failed lookup settles the pin without an address, even though the resource
                // carries the coordinate fallback.
                r.status == Resource.Status.ERROR -> ThemeInteractivePinView.State.Settled()
                else -> ThemeInteractivePinView.State.Settled(
                    address1 = r.data?.place?.name,
                    addressTag = context.getString(R.string.ondemand_rider_pindrop_address_label),
                    enabled = validity == PinDropValidity.VALID
                )
            }
        }

    /**
     * Stricter than pinViewState: it stays loading until the validity is known. An invalid pin
     * becomes an error with a localized message even when the lookup succeeded.
     */
    @Suppress("unused")
    val locationDetails: LiveData<Resource<LocationDetails>> =
        combineLatest(_distinctLocation, _pinValidity, _locationDetails) { location, validity, r ->
            when {
                location == null -> Resource.loading<LocationDetails>()
                r == null -> Resource.loading<LocationDetails>()
                validity == null -> Resource.loading<LocationDetails>()
                r.status == Resource.Status.LOADING -> Resource.loading<LocationDetails>()
                validity != PinDropValidity.VALID -> Resource.error<LocationDetails>(
                    OnDemandPinDropException(
                        validity,
                        context.resources
                    )
                )
                // The failure branch above always attaches the fallback place, so a failed lookup
                // usually reaches the success case with the coordinates as its name.
                r.status == Resource.Status.ERROR && r.data == null -> Resource.error<LocationDetails>(r.cause)
                else -> Resource.success(requireNotNull(r.data))
            }
        }

    /**
     * There is no place until details resolve, which is when the pin settles. After a failed
     * lookup it holds the coordinate fallback place.
     */
    override val place: com.cynenix.search.model.Place
        get() = _locationDetails.value?.data?.place!!.let { place ->
            com.cynenix.search.model.Place(
                "ondemand",
                place.id,
                place.name, place.name, com.cynenix.search.model.Location(
                    place.location.latitude,
                    place.location.longitude
                ), "", null
            )
        }

    // Inside the outer ring of some area and outside all of that area's holes
    fun List<Area>.isPointInsideAreas(location: Location): Boolean {
        // GeoJSON positions put longitude first, matching what insideRing reads.
        val point = Point(listOf(location.longitude, location.latitude), null)
        // The first ring of an area is its outer boundary and the rest are holes. A point in a
        // hole does not count for that area but can still count for another area.
        return any { area ->
            val geo = area.geo
            val coordinates = point.coordinates
            coordinates.insideRing(geo.coordinates.first()) &&
                    geo.coordinates.drop(1).none { coordinates.insideRing(it) }
        }
    }

    /**
     * Kept only to report the distance moved; onCameraMoveStarted does not clear it.
     */
    private var trackingPreviousLocation: Location? = null
    override fun onCameraMoveStarted() {
        // The location changes to null, so the lookup for the old location is disposed and the pin
        // goes back to Interacting.
        _location.value = null
    }

    override fun onCameraSettled(lat: Double, lng: Double) {
        val location = Location(lat, lng)
        // On the first settle there is no previous location, so the distance is null.
        // distanceBetween writes metres into the single array slot.
        val results = trackingPreviousLocation?.let {
            FloatArray(1).apply {
                android.location.Location.distanceBetween(
                    it.latitude,
                    it.longitude,
                    location.latitude,
                    location.longitude,
                    this
                )
            }
        }
        // The distance is formatted to two decimals, e.g. 12.345 metres becomes "12.35".
        EventTracking.createEvent("MSP ondemand pindrop moved")
            .withOptional("Distance", results?.first()?.let { "%.2f".format(it) })
            .track()
        // The tracking location is updated before the new value is published.
        trackingPreviousLocation = location
        _location.value = location
    }
}

/**
 * Whether this GeoJSON position (longitude, latitude) lies inside the closed [ring] of positions,
 * by counting the ring's edges that a ray from the position eastwards crosses.
 */
private fun List<Double>.insideRing(ring: List<List<Double>>): Boolean {
    // x is longitude and y is latitude, the GeoJSON order.
    val x = this[0]
    val y = this[1]
    var inside = false
    // j starts at the last vertex, so the first edge checked is the closing edge from last to
    // first. A repeated closing point only adds a zero-length edge, which the straddle test skips.
    var j = ring.lastIndex
    for (i in ring.indices) {
        val xi = ring[i][0]
        val yi = ring[i][1]
        val xj = ring[j][0]
        val yj = ring[j][1]
        // The straddle test guarantees yj differs from yi, so the division is safe. It then
        // compares x with the edge's longitude at height y. Example: square
        // (0,0),(2,0),(2,2),(0,2) and point (1,1): edges cross at x=0 and x=2, only 2 lies east,
        // so there is one toggle and the point is inside.
        if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
            inside = !inside
        }
        j = i
    }
    return inside
}
