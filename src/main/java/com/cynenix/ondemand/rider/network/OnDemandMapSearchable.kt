/*
 * Draws on-demand service areas and live vehicle positions on the search map as two GeoJSON
 * layers. onAttach observes both live data streams for the map provider's view lifecycle, rewrites
 * a layer's features on every emission, and then adds each layer unless one with that name is
 * already on the map. onDetach reverses this: it drops the observers, clears both layers' features
 * and removes the layers. The live data and layer objects are created once per instance and reused
 * across attach and detach cycles.
 */
package com.cynenix.ondemand.rider.network

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment

import com.cynenix.geojson.Point
import com.cynenix.geojson.positionOf
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchorCenter
import com.cynenix.mapabstraction.markerRotation
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentFragment
import com.cynenix.ondemand.rider.service.areas.AreasService
import com.cynenix.ondemand.rider.service.vehicles.VehiclesOverviewService
import com.cynenix.ondemand.rider.service.vehicles.vehiclesAsLiveData
import com.cynenix.ondemand.rider.toFeatureCollection
import com.cynenix.search.MspCategoryType
import com.cynenix.search.map.MapSearchable
import com.cynenix.utils.observe

class OnDemandMapSearchable(
    private val context: Context,
    private val mspIcon: Drawable,
    vehiclesOverviewService: VehiclesOverviewService,
    areasService: AreasService
) : MapSearchable {
    private val areasLiveData = areasService.areasAsLiveData()
    private val vehiclesAsLiveData = vehiclesOverviewService.vehiclesAsLiveData()

    /**
     * Every vehicle feature shares a centred shuttle marker and ignores clicks; only rotation is
     * set per feature.
     */
    private val vehiclesLayer = GeoJsonLayer(
        name = "odr_vehicles",
        defaultProperties = {
            markerAnchorCenter()
            markerSymbol(R.drawable.ondemand_rider_ic_map_shuttle)
            clickDisabled()
        }
    )

    private val areasLayer = GeoJsonLayer("odr_areas")

    override fun providerId(): String = "ondemand"

    override fun icon(): Drawable = mspIcon

    override fun displayName(): String = context.getString(R.string.ondemand_rider_booking_show_title)

    override fun mspCategoryType(): MspCategoryType = MspCategoryType.Unspecified

    override fun content(): Fragment = OnDemandBottomSheetContentFragment()

    override fun onAttach(mapProvider: MapSearchable.MapProvider) {
        areasLiveData.observe(mapProvider.getViewLifecycleOwner()) { areas ->
            areasLayer.features = areas.toFeatureCollection(context = context)
        }

        vehiclesAsLiveData.observe(mapProvider.getViewLifecycleOwner()) { vehicles ->
            vehiclesLayer.features = vehicles.map { vehicle ->
                val location = vehicle.location
                // GeoJSON positions take longitude before latitude, so the order here is
                // deliberate.
                Point(positionOf(location.longitude, location.latitude), null)
                    .withProperties(vehicle.vehicleId) {
                        // A vehicle without a heading is drawn unrotated, at 0 degrees.
                        markerRotation(vehicle.heading?.toFloat() ?: 0f)
                    }
            }.toFeatureCollection()
        }

        // The name checks keep a repeated attach from adding the same layer to the map twice.
        mapProvider.getMapAsync { map ->
            if (map.findLayer(areasLayer.name) == null) {
                map.addLayer(areasLayer)
            }
            if (map.findLayer(vehiclesLayer.name) == null) {
                map.addLayer(vehiclesLayer)
            }
        }
    }

    override fun onDetach(mapProvider: MapSearchable.MapProvider) {
        // Observers are removed by the same lifecycle owner used in onAttach, so this drops
        // exactly the ones added there.
        areasLiveData.removeObservers(mapProvider.getViewLifecycleOwner())
        vehiclesAsLiveData.removeObservers(mapProvider.getViewLifecycleOwner())
        // Features are cleared so that a later attach starts empty until the live data emits
        // again.
        vehiclesLayer.features = null
        areasLayer.features = null
        mapProvider.getMapAsync { map ->
            map.removeLayer(vehiclesLayer)
            map.removeLayer(areasLayer)
        }
    }
}
