/*
 * Draws a trip's transit legs on a shared map layer: each leg's line is stroked in its colour,
 * with circle markers at both ends and smaller ones at intermediate stops. setTrip rebuilds the
 * layer only when the transit legs or their endpoints change. It registers marker images before
 * setting the features and removes the previous legs' images afterwards.
 */
package com.cynenix.ondemand.rider.screens.map.adapter

import android.content.Context
import android.graphics.Bitmap
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.markerAnchorCenter
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.dpToPx
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.Trip

class TransitStepMapAdapter(
    context: Context,
    map: MapController,
) : AbstractTripMapAdapter(context, map) {
    /**
     * Doubles as the image key: its data-class toString, built from size and color, names the
     * marker symbol, so legs of the same colour share one image name.
     */
    data class CircleSpec(val size: Int, val color: Int)

    private val geoJsonLayer = GeoJsonLayer("trip-transit") {
        strokeCap("round")
        strokeJoin("round")
        strokeWidth(5)
        markerAnchorCenter()
    }
    /**
     * Transit legs last drawn, or null when no trip is shown; each setTrip compares against it to
     * decide whether to redraw.
     */
    private var items: List<TransitStep>? = null

    init {
        map.addLayer(geoJsonLayer)
    }

    fun capSpec(step: Step) = CircleSpec(dpToPx(20), step.color())

    fun intermediateStopSpec(step: Step) = CircleSpec(dpToPx(12), step.color())

    private fun createCircleBitmap(spec: CircleSpec): Bitmap =
        createCircleBitmap(spec.size, dpToPx(5), spec.color)

    /**
     * Removes the cap and stop images registered for the given legs; null does nothing.
     */
    private fun cleanImages(steps: List<TransitStep>?) {
        steps?.forEach { step ->
            removeImage(capSpec(step))
            removeImage(intermediateStopSpec(step))
        }
    }

    override fun setTrip(trip: Trip?) {
        // No trip: empty the layer, release the images of the legs last drawn and forget them.
        if (trip == null) {
            geoJsonLayer.features = FeatureCollection(listOf(), null)
            cleanImages(items)
            items = null
            return
        }
        // Steps before the first departed shuttle step are skipped, e.g. [foot, transit, departed
        // shuttle, transit] keeps only the last transit leg; if no shuttle has departed, all steps
        // are kept.
        val start = trip.steps.indexOfFirst { (it as? ShuttleStep)?.inState(ShuttleState.DEPARTED) == true }
        val filteredSteps = if (start >= 0) {
            trip.steps.drop(start)
        } else {
            trip.steps
        }
        val transitSteps = filteredSteps.filterIsInstance<TransitStep>()

        val newItems = this.items
        // Redraw only if nothing was drawn, the leg count differs, or any pair of legs differs in
        // start or end; otherwise the layer is left as is.
        if (newItems == null || newItems.size != transitSteps.size || newItems.zip(transitSteps).any { (newStep, oldStep) -> newStep.start != oldStep.start || newStep.end != oldStep.end }) {
            // Images are registered before the features that name them are set.
            transitSteps.forEach { step ->
                addImage(capSpec(step), ::createCircleBitmap)
                addImage(intermediateStopSpec(step), ::createCircleBitmap)
            }

            // Legs without a line string add no features, though their images were still
            // registered above.
            val transitFeatures = transitSteps.flatMap { step ->
                step.geometry?.lineString?.let { lineString ->
                    val color = step.color()
                    val capSpec = capSpec(step)
                    // Cap positions come from the line's first and last coordinates, falling back
                    // to the leg's start and end locations.
                    val start = step.geometry?.lineString?.coordinates?.firstOrNull() ?: step.start.location.coordinates
                    val end = step.geometry?.lineString?.coordinates?.lastOrNull() ?: step.end.location.coordinates
                    // A set, so a line whose start equals its end gets a single cap marker.
                    val caps = setOf<List<Double>>(start, end)
                        .map { it.toPoint() }
                        .map { it.withProperties { markerSymbol(capSpec.toString()) } }
                    val intermediateStopSpec = intermediateStopSpec(step)
                    val intermediateStops = (step.intermediateStops?.map { it.location.coordinates.toPoint() }?.map { it.withProperties { markerSymbol(intermediateStopSpec.toString()) } } ?: listOf())
                    // Feature order is intermediate stops, caps, then the line, which is stroked
                    // in the leg's colour and keyed by its uuid.
                    intermediateStops + caps + lineString.withProperties(step.uuid) {
                        stroke(color)
                    }
                } ?: listOf<Feature>()
            }

            geoJsonLayer.features = FeatureCollection.fromFeatures(transitFeatures)

            // The old legs' images are removed only after the new features replace them.
            cleanImages(this.items)
        }
        // Stored even when no redraw happened.
        this.items = transitSteps
    }
}
