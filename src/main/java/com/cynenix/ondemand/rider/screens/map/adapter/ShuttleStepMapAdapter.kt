/*
 * Draws a trip's shuttle legs on the map: each route goes in one layer as a colored line with
 * circle caps and intermediate-stop circles, and each vehicle goes in a second, animated layer.
 * setTrip keeps the shuttle steps from the first departed one onward. It rebuilds both layers only
 * when the steps' start, end or vehicle no longer compare equal to the stored items. For a
 * departed step whose vehicle position is known, the route is cut so it begins at the vehicle,
 * using snapTo, which finds the closest vertex or perpendicular foot on the polyline. destination
 * gives the spherical points that snapTo uses to build its perpendicular probe.
 */
package com.cynenix.ondemand.rider.screens.map.adapter

import android.content.Context
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.LineString
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.geojson.distanceTo
import com.cynenix.geojson.latitude
import com.cynenix.geojson.longitude
import com.cynenix.geojson.positionOf
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.markerAnchor
import com.cynenix.mapabstraction.markerRotation
import com.cynenix.mapabstraction.markerRotationAlignment
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.dpToPx
import com.cynenix.mapabstraction.SimpleFeatureAnimator
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.Trip
import kotlin.math.cos
import kotlin.math.sin

internal class ShuttleStepMapAdapter(context: Context, controller: MapController) : AbstractTripMapAdapter(context, controller) {

    /**
     * Serves as the key for addImage and removeImage, and its toString() is used as the marker
     * symbol name. Two steps with the same size and color give equal specs and the same symbol
     * name.
     */
    data class CircleSpec(val size: Int, val color: Int)

    /**
     * start and end are the vertices at startIndex and endIndex: the two ends of a segment when
     * snapped onto it, or the same vertex when snapped to a vertex. distance runs from the query
     * point to snapped.
     */
    data class PointOnPath(
        val start: List<Double>?,
        val startIndex: Int,
        val end: List<Double>?,
        val endIndex: Int,
        val snapped: List<Double>,
        val distance: Float
    )

    /**
     * The shuttle steps last passed through setTrip, or null after a null trip or before the first
     * call. Only the rebuild check and image cleanup read it.
     */
    private var items: List<ShuttleStep>? = null

    /**
     * Holds route lines, end caps and intermediate-stop circles, with round line caps and joins,
     * width 5 and centered markers by default.
     */
    private val geoJsonLayer = GeoJsonLayer("trip-shuttle", defaultProperties = {
        strokeCap("round")
        strokeJoin("round")
        strokeWidth(5)
        markerAnchor("center")
    })

    /**
     * Vehicle markers are placed here; setTrip builds each one with the vehicle id passed to
     * withProperties, and its rotation is aligned to the map.
     */
    private val geoJsonLayerShuttle = GeoJsonLayer("trip-shuttle-shuttle", animator = SimpleFeatureAnimator(context), defaultProperties = {
        markerSymbol(R.drawable.ondemand_rider_ic_map_shuttle)
        markerAnchor("center")
        markerRotationAlignment("map")
    })

    init {
        controller.addLayer(geoJsonLayer)
        controller.addLayer(geoJsonLayerShuttle)
    }

    private fun createCircleBitmap(spec: CircleSpec) =
            createCircleBitmap(spec.size, 5.dpToPx(), spec.color)

    /**
     * End caps are 20 dp circles in the step's color; intermediate stops use 12 dp in the same
     * color.
     */
    private fun Step.capSpec(): ShuttleStepMapAdapter.CircleSpec {
        return CircleSpec(20.dpToPx(), color())
    }

    /**
     * Removes both the cap image and the intermediate-stop image of each step; a null list does
     * nothing.
     */
    private fun cleanImages(steps: List<ShuttleStep>?) {
        steps
                ?.forEach {
                    removeImage(it.capSpec())
                    removeImage(it.intermediateStopSpec())
                }
    }

    /**
     * Draws every intermediate stop, with no passed-stop filtering, and gives an empty list when
     * the step has none.
     */
    private fun ShuttleStep.defaultIntermediateCaps(spec: CircleSpec): List<Feature> {
        return intermediateStops
                ?.map { it.location.coordinates.toPoint() }
                ?.map { it.withProperties { markerSymbol(spec.toString()) } }
                ?: listOf()
    }

    private fun Step.intermediateStopSpec() =
            CircleSpec(12.dpToPx(), color())

    /**
     * Null when the step has no geometry or line string. setTrip then draws nothing for that step,
     * caps included.
     */
    private fun ShuttleStep.polylineFeatureDefault(): Feature? {
        return geometry
                ?.lineString
                ?.let { lineString ->
                    val strokeColor = color()
                    lineString.withProperties { stroke(strokeColor) }
                }
    }

    override fun setTrip(trip: Trip?) {
        // Clears both layers and all images of the previous steps, and resets items so the next
        // non-null trip always rebuilds.
        if (trip == null) {
            geoJsonLayer.features = FeatureCollection(emptyList(), null)
            geoJsonLayerShuttle.features = FeatureCollection(emptyList(), null)
            cleanImages(items)
            items = null
            return
        }

        // Steps before the first departed shuttle step are dropped, earlier shuttle steps
        // included. Example: [walk, shuttle arrived, shuttle departed, walk, shuttle] keeps the
        // last two shuttles; with no departed shuttle, all shuttles are kept.
        val shuttleStepIndex = trip.steps.indexOfFirst { it is ShuttleStep && it.inState(ShuttleState.DEPARTED) }
        val shuttleSteps = (if (shuttleStepIndex >= 0) trip.steps.drop(shuttleStepIndex) else trip.steps).filterIsInstance<ShuttleStep>()

        // Rebuild when nothing is stored, the count differs, or any pair differs in start, end or
        // vehicle. Otherwise the layers keep their features, while items is still replaced below.
        if (items == null || items?.size != shuttleSteps.size || items?.zip(shuttleSteps)?.all { it.first.start == it.second.start && it.first.end == it.second.end && it.first.vehicle == it.second.vehicle } != true) {
            // Kept so its images are removed only after the new images are added and the new
            // features are set.
            val oldItems = items

            // One point per step that has both a vehicle and a location, so steps without them add
            // no marker. A missing heading leaves the layer's default rotation.
            val vehicleFeatures = shuttleSteps
                    .map { step ->
                        val vehicle = step.vehicle
                        val location = vehicle?.location?.coordinates

                        if (vehicle == null || location == null) {
                            return@map null
                        }

                        location.toPoint()
                                .withProperties(vehicle.id) {
                                    vehicle.heading?.let {
                                        markerRotation(it.toFloat())
                                    }
                                }
                    }.filterNotNull()

            val stepFeatures = shuttleSteps
                    .flatMap { step ->
                        val feature = when {
                            !step.inState(ShuttleState.DEPARTED) ->
                                step.polylineFeatureDefault()

                            // A departed step without a route or a vehicle position falls back to
                            // the full, uncut route.
                            step.geometry?.lineString?.coordinates == null || step.vehicle?.location?.coordinates == null ->
                                step.polylineFeatureDefault()

                            else -> {
                                val line = step.geometry?.lineString?.coordinates
                                val vehicleLocation = step.vehicle?.location?.coordinates
                                val point = if (line != null && vehicleLocation != null) {
                                    // snapTo returns null only for an empty line.
                                    snapTo(vehicleLocation, line)
                                } else {
                                    null
                                }
                                when {
                                    line == null || vehicleLocation == null || point == null ->
                                        step.polylineFeatureDefault()

                                    else -> {
                                        val newOrigin = vehicleLocation
                                        val strokeColor = step.color()

                                        // The vehicle position replaces every vertex before
                                        // endIndex. Example: vertices A–E with the vehicle snapped
                                        // between B (1) and C (2), so endIndex is 2, give
                                        // [vehicle, C, D, E]. A snap onto C itself gives the same
                                        // result, and a snap onto E gives [vehicle, E].
                                        LineString(listOf(newOrigin) + line.drop(point.endIndex), null)
                                                .withProperties { stroke(strokeColor) }
                                    }
                                }
                            }
                        }

                        // A null line also drops the step's caps and stops. Otherwise the features
                        // are listed as intermediate stops, then caps, then the line.
                        when (feature) {
                            null -> listOf<Feature>()

                            else -> {
                                val capSpec = step.capSpec()
                                val line = step.geometry?.lineString?.coordinates
                                // Caps use the full route's ends, not the cut line, and fall back
                                // to the step's start and end locations. A departed step gets only
                                // its end cap.
                                val capFeatures = ((if (step.inState(ShuttleState.DEPARTED))
                                    listOf(line?.lastOrNull() ?: step.end.location.coordinates)
                                else
                                    listOf(
                                            line?.firstOrNull() ?: step.start.location.coordinates,
                                            line?.lastOrNull() ?: step.end.location.coordinates))
                                        .map { it.toPoint().withProperties { markerSymbol(capSpec.toString()) } })


                                val intermediateCapFeatures = (step.intermediateStops
                                        ?.let {
                                            val intermediateStopSpec = step.intermediateStopSpec()
                                            val vehicleLocation = step.vehicle?.location?.coordinates

                                            val point = if (vehicleLocation != null && line != null) {
                                                snapTo(vehicleLocation, line)
                                            } else {
                                                null
                                            }
                                            when {
                                                // Don't make any guesses as to which stop have been passed and which haven't when there is no trail
                                                point == null -> step.defaultIntermediateCaps(intermediateStopSpec)
                                                line == null -> step.defaultIntermediateCaps(intermediateStopSpec)

                                                else -> {
                                                    // Each stop is snapped to the same line. A stop
                                                    // whose endIndex is before the vehicle's endIndex is
                                                    // left out. A stop that cannot be snapped is still
                                                    // drawn.
                                                    val motionTrailIndex = point.endIndex
                                                    // Example: the vehicle's endIndex is 3. A stop whose
                                                    // endIndex is 2 is dropped, while a stop on the
                                                    // vehicle's own segment (endIndex 3) is still drawn.
                                                    it.mapNotNull {
                                                        val index = if (line != null)
                                                            snapTo(it.location.coordinates, line)?.endIndex
                                                        else
                                                            null

                                                        if (index != null && index < motionTrailIndex)
                                                            null
                                                        else
                                                            Feature(it.location.coordinates.toPoint())
                                                                    .withProperties { markerSymbol(intermediateStopSpec.toString()) }
                                                    }
                                                }
                                            }
                                        }
                                        ?: listOf())

                                (intermediateCapFeatures + capFeatures + feature)
                            }
                        }
                    }


            // Images are registered for the new steps before the features that name them are set.
            shuttleSteps.forEach {
                addImage(it.capSpec(), this::createCircleBitmap)
                addImage(it.intermediateStopSpec(), this::createCircleBitmap)
            }
            geoJsonLayer.features = FeatureCollection.fromFeatures(stepFeatures)
            geoJsonLayerShuttle.features = FeatureCollection.fromFeatures(vehicleFeatures)

            cleanImages(oldItems)
        }

        // Updated even when nothing was rebuilt, so the next comparison is made against this
        // trip's steps.
        items = shuttleSteps
    }

    companion object {
        /**
         *
         * Compute the the destination point given distance and bearing from a starting point.
         *
         * @param origin The starting point.
         * @param distance The distance from the source point to the destination point in meters.
         * @param bearing The bearing from the origin. 0 is north, 90 is east, 180 south, and 270 west.
         *
         * @return The destination point.
         */
        fun destination(origin: List<Double>, distance: Float, bearing: Float): List<Double> {
            // Spherical-earth formula: the angular distance is distance / earthRadius in radians.
            // Example: at the equator with bearing 90 and 6373 m, the angle is 0.001 rad, so
            // latitude stays near 0 and longitude grows by about 0.0573°.
            val earthRadius = 6373000
            val lat1 = Math.toRadians(origin.latitude)
            val lng1 = Math.toRadians(origin.longitude)
            val b = Math.toRadians(bearing.toDouble())

            val lat2 = Math.asin(Math.sin(lat1) * cos(distance / earthRadius) + Math.cos(lat1) * sin(distance / earthRadius) * Math.cos(b))
            val lng2 = lng1 + Math.atan2(Math.sin(b) * sin(distance / earthRadius) * Math.cos(lat1), cos(distance / earthRadius) - Math.sin(lat1) * Math.sin(lat2))
            // positionOf takes longitude first. If it throws, the origin is returned unchanged.
            // The longitude is not wrapped into a range.
            return try {
                positionOf(Math.toDegrees(lng2), Math.toDegrees(lat2))
            } catch (e: Exception) {
                origin
            }
        }

        /**
         * Snap a point to the closest point to a polyline
         */
        fun snapTo(point: List<Double>, polyline: List<List<Double>>): PointOnPath? {

            // Each segment offers three candidates: its first vertex, its second vertex and, if
            // one exists, the foot of the perpendicular from the point. The closest candidate
            // wins.
            var snappedPoint: PointOnPath? = null

            // Special case for polyline with only one point
            // We aren't calculating a line just returning the point and the distance between it
            if (polyline.size == 1) {
                val polylineP = polyline.first()
                return PointOnPath(polylineP, 0, polylineP, 0, polylineP, point.distanceTo(polylineP).toFloat())
            }

            polyline
                    .dropLast(1)
                    .forEachIndexed { index, polylineP1 ->
                        val polylineP2 = polyline[index + 1]

                        val distance1 = point.distanceTo(polylineP1).toFloat()
                        val distance2 = point.distanceTo(polylineP2).toFloat()

                        // The larger endpoint distance is used as the half-length of a probe line
                        // through the point, set at right angles to the segment's bearing.
                        val distanceMax = when {
                            distance1 < distance2 -> distance2
                            else -> distance1
                        }

                        // With a two-element array, Android's distanceBetween writes the distance
                        // to index 0 and the initial bearing in degrees to index 1.
                        val floatArray = FloatArray(2)
                        android.location.Location.distanceBetween(polylineP1.latitude, polylineP1.longitude, polylineP2.latitude, polylineP2.longitude, floatArray)
                        val bearing = floatArray[1]

                        val pointP0 = destination(point, distanceMax, bearing + 90)
                        val pointP3 = destination(point, distanceMax, bearing - 90)

                        // Index 0 is longitude and index 1 is latitude, treated as flat x/y for
                        // the intersection test.
                        val x1 = pointP0[0]
                        val y1 = pointP0[1]

                        val x2 = pointP3[0]
                        val y2 = pointP3[1]

                        val x3 = polylineP1[0]
                        val y3 = polylineP1[1]

                        val x4 = polylineP2[0]
                        val y4 = polylineP2[1]

                        // Zero when the probe and the segment are parallel, in which case no foot
                        // is found.
                        val denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1)
                        var pointOfIntersectionList: List<Double>? = null

                        if (denominator != 0.0) {
                            // ua and ub are the fractions along the probe and along the segment.
                            // Their strict bounds leave out the endpoints, which the vertex
                            // candidates already cover.
                            val ua = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / denominator
                            val ub = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / denominator

                            val x = x1 + ua * (x2 - x1)
                            val y = y1 + ua * (y2 - y1)

                            if (ua > 0 && ua < 1 && ub > 0 && ub < 1) {
                                pointOfIntersectionList = positionOf(x, y)
                            }
                        }

                        val pointOfIntersectionDistance = pointOfIntersectionList?.let { point.distanceTo(it).toFloat() }

                        // Strict comparisons keep the earlier candidate on ties, so a later vertex
                        // or segment replaces the best candidate only when it is strictly closer.
                        if (distance1 < snappedPoint?.distance ?: Float.POSITIVE_INFINITY) {
                            snappedPoint = PointOnPath(polylineP1, index, polylineP1, index, polylineP1, distance1)
                        }
                        if (distance2 < snappedPoint?.distance ?: Float.POSITIVE_INFINITY) {
                            snappedPoint = PointOnPath(polylineP2, index + 1, polylineP2, index + 1, polylineP2, distance2)
                        }
                        if (pointOfIntersectionList != null &&
                                pointOfIntersectionDistance ?: Float.POSITIVE_INFINITY < snappedPoint?.distance ?: Float.POSITIVE_INFINITY) {
                            // A segment snap records index and index + 1, so endIndex is the
                            // vertex just past the foot.
                            snappedPoint = PointOnPath(polylineP1, index, polylineP2, index + 1, pointOfIntersectionList, pointOfIntersectionDistance!!)
                        }
                    }

            // Null only when the polyline is empty.
            return snappedPoint
        }
    }
}
