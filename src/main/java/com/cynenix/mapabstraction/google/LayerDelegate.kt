/*
 * Draws the features of one GeoJsonLayer on a GoogleMap as markers, polylines and polygons, and
 * keeps them in step with the layer. Each incoming collection goes through onFeatures, which diffs
 * it against what is shown. Unchanged features keep their annotations, changed features with an id
 * are updated in place or rebuilt, and features that vanished are removed from the map. Styling
 * comes from GeoJSON-style properties merged over the layer defaults and read by the companion
 * helpers, which throw on unknown keyword values. The layer index fixes the z-order of everything
 * drawn, and a camera listener hides or shows all annotations when the zoom leaves or enters the
 * layer's range.
 */
package com.cynenix.mapabstraction.google

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

import androidx.core.graphics.ColorUtils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.ButtCap
import com.google.android.gms.maps.model.Cap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.model.SquareCap
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.Geometry
import com.cynenix.geojson.GeometryCollection
import com.cynenix.geojson.JsonObject
import com.cynenix.geojson.JsonPrimitive
import com.cynenix.geojson.LineString
import com.cynenix.geojson.MultiLineString
import com.cynenix.geojson.MultiPoint
import com.cynenix.geojson.MultiPolygon
import com.cynenix.geojson.Point
import com.cynenix.geojson.latitude
import com.cynenix.geojson.longitude
import com.cynenix.mapabstraction.GeoJsonLayer

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * The index orders this layer against other layers on the map. tagFactory is called once for each
 * created or changed feature, and its result is set as the tag on every annotation of that
 * feature.
 */
internal class LayerDelegate(
    index: Int,
    internal val layer: GeoJsonLayer,
    private val map: GoogleMap,
    internal val googleMapController: GoogleMapController,
    private val tagFactory: (Feature) -> Any
) {
    /**
     * One MarkerOptions instance is reused for every marker: getMarkerOptions overwrites its style
     * and callers set the position, so each marker must be added to the map before the options are
     * restyled for the next one. Its z-index is set only by init and the index setter.
     */
    private val markerOptions = MarkerOptions()

    /**
     * True while the camera zoom lies inside the layer's zoom range. New annotations are created
     * with this visibility, and zoomListener flips it and every annotation together.
     */
    private var matchingZoomBounds: Boolean = true

    /**
     * Every annotation on the map is listed under its feature here, whether or not the feature has
     * an id, so clear and the removal pass in onFeatures reach all of them through this map alone.
     */
    private val annotationsByFeature = HashMap<Feature, List<Any>>()
    /**
     * Only features with a non-null id appear here and in featuresById, under the same keys. An id
     * maps to the same list that annotationsByFeature holds for the feature currently stored under
     * that id.
     */
    private val annotationsById = HashMap<String, List<Any>>()
    /**
     * Holds the last feature seen for each id; onFeatures compares the incoming feature against it
     * to choose between reuse, update and rebuild.
     */
    private val featuresById = HashMap<String, Feature>()

    /**
     * Changing the index restyles existing annotations at once, and setting the same value does
     * nothing. New markers pick up the value through markerOptions, while new polylines and
     * polygons read the z-index getters when they are created.
     */
    var index = index
        set(value) {
            if (value != field) {
                field = value

                markerOptions.zIndex(markerZIndex)

                for (annotation in annotationsByFeature.values.flatMap { it }) {
                    when {
                        annotation is Marker -> {
                            val markerZIndex = markerZIndex

                            annotation.zIndex = markerZIndex
                        }

                        annotation is Polyline -> {
                            val polylineZIndex = polylineZIndex

                            annotation.zIndex = polylineZIndex
                        }

                        annotation is Polygon -> {
                            val polygonZIndex = polygonZIndex

                            annotation.zIndex = polygonZIndex
                        }
                    }
                }
            }
        }
    /**
     * Each layer occupies the band from index to index + 1, with markers above polylines above
     * polygons inside it. For index 2 that gives 2.3, 2.2 and 2.1, all above index 1's highest
     * value of 1.3.
     */
    private val markerZIndex
        get() = 0.3f + index
    private val polylineZIndex
        get() = 0.2f + index
    private val polygonZIndex
        get() = 0.1f + index

    /**
     * Holds layer-wide properties that every feature inherits unless it sets the same key itself;
     * it is an empty object when the layer has none.
     */
    private val defaultProperties = layer.defaultProperties ?: JsonObject(emptyMap())

    /**
     * Registered as a camera-move listener only when the layer has a min or max zoom. It acts only
     * when the zoom crosses a bound, so moving within the range touches no annotation. On a
     * crossing it sets every annotation's visibility to the new state.
     */
    internal val zoomListener = {
        if (matchingZoomBounds != inZoomBounds()) {
            // toggle
            matchingZoomBounds = !matchingZoomBounds

            for (annotation in annotationsByFeature.values.flatten()) {
                val m = matchingZoomBounds

                when (annotation) {
                    is Marker -> {
                        annotation.isVisible = m
                    }

                    is Polyline -> {
                        annotation.isVisible = m
                    }

                    is Polygon -> {
                        annotation.isVisible = m
                    }

                    else -> throw IllegalArgumentException("Annotation $annotation is unsupported.")
                }
            }
        }
    }

    /**
     * The order matters: markerOptions needs its z-index and matchingZoomBounds its value before
     * onFeatures creates the first annotations from them. Otherwise markers would start at z-index
     * 0, and annotations outside the zoom range would start visible.
     */
    init {
        markerOptions.zIndex(markerZIndex)

        matchingZoomBounds = inZoomBounds()

        onFeatures(layer.features)

        // Later collections from the layer reach onFeatures through this observer.
        layer.addObserver(FeaturesObserver(this))

        // Without a min or max zoom, inZoomBounds is always true, so no listener is needed.
        if (layer.maxZoom != null || layer.minZoom != null) {
            googleMapController.onCameraMoveListeners.let { listener ->
                listener.add(zoomListener)
            }
        }
    }

    /**
     * Removes every annotation from the map and forgets all features. The delegate stays
     * subscribed to the layer and, if registered, keeps listening to the camera.
     */
    fun clear() {
        for (annotation in annotationsByFeature.values.flatten()) {
            removeAnnotation(annotation)
        }

        annotationsByFeature.clear()
        annotationsById.clear()
        featuresById.clear()
    }

    /**
     * Reconciles the map with a new collection; a null or empty collection clears everything. Two
     * snapshots track what was shown before: ids lists known ids and featuresToRemove lists known
     * features. Each incoming feature that matches an entry strikes it off, and whatever is left
     * after the loop is dropped, with its annotations removed from the map.
     */
    fun onFeatures(featureCollection: FeatureCollection?) {
        val features = featureCollection?.features

        if (features.isNullOrEmpty()) {
            clear()
        } else {
            val ids = annotationsById.keys.toMutableList()
            val featuresToRemove = annotationsByFeature.keys.toMutableList()

            for (feature in features) {
                val id = feature.id

                var annotations: List<Any>

                // Features without an id are matched only by equality with a shown feature. An
                // equal one keeps its annotations and anything else gets new ones, while the old
                // unequal version stays in featuresToRemove and is removed at the end. Editing
                // such a feature therefore replaces its annotations instead of updating them.
                if (id == null) {
                    if (annotationsByFeature.containsKey(feature)) {
                        featuresToRemove.remove(feature)
                    } else {
                        val properties = propertiesOf(feature)

                        annotations = create(feature.geometry, properties)

                        applyTags(annotations, feature)

                        annotationsByFeature[feature] = annotations
                    }

                    continue
                }

                // With an id there are three cases: an unseen id creates annotations, an equal
                // feature reuses them, and a changed feature updates or rebuilds them. If the
                // collection holds the same id twice, the second copy finds the first in
                // featuresById and takes over its annotations, so one id never has two sets on the
                // map.
                val existingFeature = featuresById[id]

                if (existingFeature == null) {
                    val properties = propertiesOf(feature)

                    annotations = create(feature.geometry, properties)

                    applyTags(annotations, feature)
                } else if (existingFeature == feature) {
                    annotations = annotationsById.getValue(id)
                } else {
                    annotations = annotationsById.getValue(id)

                    // A changed feature keeps its annotation objects when the new geometry has the
                    // same kind and part count as before. The branches below set the position or
                    // points and the style on those objects, while clickability, z-index and
                    // visibility stay as they were.
                    val annotation = annotations.firstOrNull()
                    val geometry = feature.geometry
                    val properties = propertiesOf(feature)

                    when {
                        geometry is Point && annotations.size == 1 && annotations.firstOrNull() is Marker -> {
                            val anchor = markerAnchor(properties)
                            val icon = markerIcon(properties, markerScale(properties))
                            val alpha = markerOpacity(properties)
                            val rotation = markerRotation(properties)
                            val rotationAlignment = markerRotationAlignment(properties)

                            val marker = annotation as Marker
                            val geometryCoordinates = geometry.coordinates

                            marker.position(geometryCoordinates)
                            marker.setAnchor(anchor)
                            marker.setIcon(icon)
                            marker.alpha = alpha
                            marker.rotation = rotation
                            marker.isFlat = rotationAlignment
                        }
                        // Multi geometries update in place only when there is one existing
                        // annotation per part, paired by list position. A MultiPoint that grows
                        // from two to three coordinates fails the size check and is rebuilt by a
                        // later branch.
                        geometry is MultiPoint && annotations.size == geometry.coordinates.size && annotations.all { it is Marker } -> {
                            val anchor = markerAnchor(properties)
                            val icon = markerIcon(properties, markerScale(properties))
                            val alpha = markerOpacity(properties)
                            val rotation = markerRotation(properties)
                            val rotationAlignment = markerRotationAlignment(properties)

                            for ((geometryCoordinates, marker) in geometry.coordinates.zip(annotations.map {
                                it as Marker
                            })) {
                                marker.position(geometryCoordinates)
                                marker.setAnchor(anchor)
                                marker.setIcon(icon)
                                marker.alpha = alpha
                                marker.rotation = rotation
                                marker.isFlat = rotationAlignment
                            }
                        }
                        geometry is LineString && annotations.size == 1 && annotations.firstOrNull() is Polyline -> {
                            val color = stroke(properties)
                            val opacity = strokeOpacity(properties)
                            val width = strokeWidth(properties)
                            val pattern = strokePattern(properties, width)
                            val joinType = strokeJoin(properties)
                            val cap = strokeCap(properties)

                            val polyline = annotation as Polyline
                            val geometryCoordinates = geometry.coordinates.toListLatLng()

                            polyline.setPoints(geometryCoordinates)
                            // setAlphaComponent replaces the stroke colour's own alpha with the
                            // one derived from stroke-opacity, so an alpha inside the colour value
                            // does not combine with the opacity.
                            polyline.color = ColorUtils.setAlphaComponent(color, opacity.toIntAlpha())
                            polyline.width = width
                            polyline.pattern = pattern
                            polyline.jointType = joinType
                            polyline.startCap = cap
                            polyline.endCap = cap
                        }
                        geometry is MultiLineString && annotations.size == geometry.coordinates.size && annotations.all { it is Polyline } -> {
                            val color = stroke(properties)
                            val opacity = strokeOpacity(properties)
                            val width = strokeWidth(properties)
                            val pattern = strokePattern(properties, width)
                            val joinType = strokeJoin(properties)
                            val cap = strokeCap(properties)

                            for ((geometryCoordinates, polyline) in geometry.coordinates.zip(annotations.map {
                                it as Polyline
                            })) {
                                polyline.setPoints(geometryCoordinates.toListLatLng())
                                polyline.color = ColorUtils.setAlphaComponent(color, opacity.toIntAlpha())
                                polyline.width = width
                                polyline.pattern = pattern
                                polyline.jointType = joinType
                                polyline.startCap = cap
                                polyline.endCap = cap
                            }
                        }
                        geometry is com.cynenix.geojson.Polygon && annotations.size == 1 && annotations.firstOrNull() is Polygon -> {
                            // The fill colour keeps whatever alpha it was given; no fill opacity
                            // property is read.
                            val fillColor = fill(properties)
                            val strokeColor = stroke(properties)
                            val strokeOpacity = strokeOpacity(properties)
                            val strokeWidth = strokeWidth(properties)
                            val strokePattern = strokePattern(properties, strokeWidth)
                            val strokeJoinType = strokeJoin(properties)

                            val polygon = annotation as Polygon
                            // The first ring is the outline and every later ring is a hole.
                            // setHoles replaces the previous holes, so a polygon that loses a hole
                            // drops it here too.
                            val exteriorRing = geometry.coordinates.first().toListLatLng()
                            val interiorRings = geometry.coordinates.drop(1).toListListLatLng()

                            polygon.setPoints(exteriorRing)
                            polygon.setHoles(interiorRings)
                            polygon.strokeColor = ColorUtils.setAlphaComponent(strokeColor, strokeOpacity.toIntAlpha())
                            polygon.strokeWidth = strokeWidth
                            polygon.fillColor = fillColor
                            polygon.strokeJointType = strokeJoinType
                            polygon.strokePattern = strokePattern
                        }
                        geometry is MultiPolygon && annotations.size == geometry.coordinates.size && annotations.all { it is Polygon } -> {
                            val fillColor = fill(properties)
                            val strokeColor = stroke(properties)
                            val strokeOpacity = strokeOpacity(properties)
                            val strokeWidth = strokeWidth(properties)
                            val strokePattern = strokePattern(properties, strokeWidth)
                            val strokeJointType = strokeJoin(properties)

                            for ((geometryCoordinates, polygon) in geometry.coordinates.zip(annotations.map {
                                it as Polygon
                            })) {
                                val exteriorRing = geometryCoordinates.first().toListLatLng()
                                val interiorRings = geometryCoordinates.drop(1).toListListLatLng()

                                polygon.setPoints(exteriorRing)
                                polygon.setHoles(interiorRings)
                                polygon.strokeColor = ColorUtils.setAlphaComponent(strokeColor, strokeOpacity.toIntAlpha())
                                polygon.strokeWidth = strokeWidth
                                polygon.fillColor = fillColor
                                polygon.strokeJointType = strokeJointType
                                polygon.strokePattern = strokePattern
                            }
                        }
                        // Supported geometry whose annotations can't be updated in place: recreate them.
                        geometry is Point || geometry is MultiPoint || geometry is LineString ||
                                geometry is MultiLineString || geometry is com.cynenix.geojson.Polygon ||
                                geometry is MultiPolygon -> {
                            // The old annotations leave the map before the new ones are created,
                            // for example when a Point becomes a LineString or a MultiPolygon
                            // changes its number of parts.
                            for (oldAnnotation in annotations) {
                                removeAnnotation(oldAnnotation)
                            }

                            annotations = create(geometry, properties)
                        }
                        else -> {
                            // Reached for any other geometry, including GeometryCollection. The
                            // old annotations are removed and create is tried again; it draws a
                            // GeometryCollection member by member and throws
                            // IllegalArgumentException for geometry types it has no case for.
                            Timber.w("Unsupported feature $feature.")

                            for (annotation in annotations) {
                                removeAnnotation(annotation)
                            }

                            val newProperties = propertiesOf(feature)

                            annotations = create(feature.geometry, newProperties)

                            applyTags(annotations, feature)
                        }
                    }

                    // Tags are set again from the new feature, so annotations updated in place
                    // carry a tag built from the current feature rather than the old one.
                    applyTags(annotations, feature)
                }

                // Striking the id off keeps it out of the loop that drops stale ids.
                ids.remove(id)

                // The old feature key is swapped for the new one. Taking it off featuresToRemove
                // stops the final pass from removing annotations that were just reused or updated.
                if (existingFeature != null) {
                    annotationsByFeature.remove(existingFeature)

                    featuresToRemove.remove(existingFeature)
                }

                featuresById[id] = feature

                annotationsById[id] = annotations

                annotationsByFeature[feature] = annotations
            }

            // Ids not seen in this collection are forgotten here. Their annotations are removed by
            // the next loop, because their features are still in featuresToRemove.
            for (id in ids) {
                featuresById.remove(id)
                annotationsById.remove(id)
            }

            // Removes stale features, including old versions of id-less features whose new version
            // got fresh annotations.
            for (feature in featuresToRemove) {
                for (annotation in annotationsByFeature.remove(feature).orEmpty()) {
                    removeAnnotation(annotation)
                }
            }
        }
    }

    /**
     * Writes the icon, opacity, anchor, rotation, flatness and current visibility into the shared
     * markerOptions and returns that same instance. Z-index and position are left as they were.
     */
    private fun getMarkerOptions(properties: JsonObject?): MarkerOptions {
        markerOptions.icon(markerIcon(properties, markerScale(properties)))
        markerOptions.alpha(markerOpacity(properties))

        val (anchorU,anchorV) = markerAnchor(properties)

        markerOptions.anchor(anchorU, anchorV)

        markerOptions.rotation(markerRotation(properties))
        markerOptions.flat(markerRotationAlignment(properties))
        markerOptions.visible(matchingZoomBounds)

        return markerOptions
    }

    /**
     * The range includes minZoom and excludes maxZoom: with minZoom 10 and maxZoom 15, zooms of 10
     * and 14.9 are inside, while 9.9 and 15 are outside. A missing bound does not limit that side.
     */
    private fun inZoomBounds(): Boolean {
        val zoom = map.cameraPosition.zoom

        return if (null != layer.minZoom && zoom < layer.minZoom!!) {
            false
        } else !(null != layer.maxZoom && zoom >= layer.maxZoom!!)
    }

    /**
     * Picks the overload for the concrete geometry type and returns every annotation it added, in
     * the order of the geometry's parts. The in-place update in onFeatures pairs parts with
     * annotations by that order.
     */
    private fun create(geometry: Geometry, properties: JsonObject): List<Any> = when (geometry) {
        is com.cynenix.geojson.Polygon -> create(geometry, properties)
        is MultiPolygon -> create(geometry, properties)
        is LineString -> create(geometry, properties)
        is MultiLineString -> create(geometry, properties)
        is Point -> listOf(map.addMarker(getMarkerOptions(properties).position(geometry)))
        is MultiPoint -> create(geometry, properties)
        is GeometryCollection -> geometry.geometries.flatMap {
            // Members of a GeometryCollection are drawn with the parent feature's properties and
            // flattened into one list, nested collections included.
            create(
                it,
                properties
            )
        }
        else -> throw IllegalArgumentException("Unsupported geometry $geometry.")
    }

    /**
     * Every point shares one styled MarkerOptions; only the position changes between calls to
     * addMarker.
     */
    private fun create(geometry: MultiPoint, properties: JsonObject): List<Marker> {
        val markerOptions = getMarkerOptions(properties)

        return geometry.coordinates.map { coordinates ->
            Point(coordinates)
        }.map { point ->
            map.addMarker(markerOptions.position(point))
        }
    }

    /**
     * Style is read once and applied to one polyline per line string, so all parts look the same.
     */
    private fun create(geometry: MultiLineString, properties: JsonObject): List<Polyline> {
        val color = stroke(properties)
        val opacity = strokeOpacity(properties)
        val width = strokeWidth(properties)
        val pattern = strokePattern(properties, width)
        val joinType = strokeJoin(properties)
        val cap = strokeCap(properties)
        val clickable = clickable(properties)

        return geometry.coordinates.map { coordinates ->
            val options = PolylineOptions()

            options.clickable(clickable)
            options.addAll(coordinates.toListLatLng())
            options.color(ColorUtils.setAlphaComponent(color, opacity.toIntAlpha()))
            options.width(width)
            options.pattern(pattern)
            options.jointType(joinType)
            options.startCap(cap)
            options.endCap(cap)
            options.zIndex(polylineZIndex)
            options.visible(matchingZoomBounds)

            map.addPolyline(options)
        }
    }

    /**
     * Applies the same styling as the multi case, to a single polyline.
     */
    private fun create(geometry: LineString, properties: JsonObject): List<Polyline> {
        val color = stroke(properties)
        val opacity = strokeOpacity(properties)
        val width = strokeWidth(properties)
        val pattern = strokePattern(properties, width)
        val joinType = strokeJoin(properties)
        val cap = strokeCap(properties)
        val clickable = clickable(properties)

        val options = PolylineOptions()

        options.clickable(clickable)
        options.addAll(geometry.coordinates.toListLatLng())
        options.color(ColorUtils.setAlphaComponent(color, opacity.toIntAlpha()))
        options.width(width)
        options.pattern(pattern)
        options.jointType(joinType)
        options.startCap(cap)
        options.endCap(cap)
        options.zIndex(polylineZIndex)
        options.visible(matchingZoomBounds)

        return listOf(map.addPolyline(options))
    }

    /**
     * Each polygon in the list becomes its own map polygon, with its first ring as the outline and
     * the rest as holes. A polygon with no rings makes first() throw NoSuchElementException.
     */
    private fun create(geometry: MultiPolygon, properties: JsonObject): List<Polygon> {
        val fillColor = fill(properties)
        val strokeColor = stroke(properties)
        val strokeOpacity = strokeOpacity(properties)
        val strokeWidth = strokeWidth(properties)
        val strokePattern = strokePattern(properties, strokeWidth)
        val strokeJointType = strokeJoin(properties)
        val clickable = clickable(properties)

        return geometry.coordinates.map { coordinates ->
            val exteriorRing = coordinates.first()
            val interiorRings = coordinates.drop(1)

            val options = PolygonOptions()

            options.clickable(clickable)
            options.addAll(exteriorRing.toListLatLng())
            for (interiorRing in interiorRings) {
                options.addHole(interiorRing.toListLatLng())
            }
            options.fillColor(fillColor)
            options.strokeColor(ColorUtils.setAlphaComponent(strokeColor, strokeOpacity.toIntAlpha()))
            options.strokeWidth(strokeWidth)
            options.strokePattern(strokePattern)
            options.strokeJointType(strokeJointType)
            options.zIndex(polygonZIndex)
            options.visible(matchingZoomBounds)

            options
        }.map { options ->
            map.addPolygon(options)
        }
    }

    /**
     * Builds one map polygon whose outline comes from exteriorRing, with one hole per interior
     * ring.
     */
    private fun create(geometry: com.cynenix.geojson.Polygon, properties: JsonObject): List<Polygon> {
        val exteriorRing = geometry.exteriorRing
        val interiorRings = geometry.interiorRings

        val strokeColor = stroke(properties)
        val strokeOpacity = strokeOpacity(properties)
        val fillColor = fill(properties)
        val strokeWidth = strokeWidth(properties)
        val strokePattern = strokePattern(properties, strokeWidth)
        val strokeJointType = strokeJoin(properties)
        val clickable = clickable(properties)

        val options = PolygonOptions()

        options.clickable(clickable)
        options.addAll(exteriorRing.toListLatLng())
        for (interiorRing in interiorRings) {
            options.addHole(interiorRing.toListLatLng())
        }
        options.fillColor(fillColor)
        options.strokeColor(ColorUtils.setAlphaComponent(strokeColor, strokeOpacity.toIntAlpha()))
        options.strokeWidth(strokeWidth)
        options.strokePattern(strokePattern)
        options.strokeJointType(strokeJointType)
        options.zIndex(polygonZIndex)
        options.visible(matchingZoomBounds)

        return listOf(map.addPolygon(options))
    }

    /**
     * Feature values win over layer defaults on the same key. With a default stroke-width of 2 and
     * a feature stroke-width of 4, the result holds 4, while default keys the feature lacks carry
     * over unchanged. A feature without properties gets the defaults alone.
     */
    private fun propertiesOf(feature: Feature): JsonObject {
        val mutableMap = defaultProperties.toMutableMap()

        feature.properties?.also(mutableMap::putAll)

        return JsonObject(mutableMap.toMap())
    }

    /**
     * A marker-symbol image wins over marker-color. The colour path falls back to black whenever
     * properties is non-null, so defaultMarker() with no hue is reached only for null properties.
     */
    private fun markerIcon(properties: JsonObject?, scale: Number): BitmapDescriptor? {
        return markerIconFromImage(properties, scale) ?: markerIconFromMarkerColor(properties)
        ?: BitmapDescriptorFactory.defaultMarker()
    }

    /**
     * A symbol name with no registered image throws IllegalArgumentException instead of falling
     * back to the colour marker.
     */
    private fun markerIconFromImage(properties: JsonObject?, scale: Number): BitmapDescriptor? =
        properties?.let { jsonObject ->
            jsonObject.getPrimitiveOrNull("marker-symbol")?.string?.let { markerSymbol ->
                (googleMapController.imageDescriptors(markerSymbol)
                    ?: throw IllegalArgumentException("No image found for $markerSymbol.")).let { imageDescriptor ->
                    val scaleAsInt = (scale.toFloat() * 100f).roundToInt()

                    // The scale is rounded to hundredths so that near-equal scales share one
                    // cached bitmap: 1.234 becomes 123 and then 1.23, while 1.236 becomes 1.24.
                    val scaleAsFloat = scaleAsInt / 100f

                    // Each image keeps its own cache keyed by rounded scale, so a bitmap is built
                    // only on the first request for that image and scale.
                    imageDescriptor.cache.getOrPut(scaleAsFloat) {
                        val bitmap = imageDescriptor.create(scaleAsFloat)

                        BitmapDescriptorFactory.fromBitmap(bitmap)
                    }
                }
            }
        }

    /**
     * Only the hue of marker-color reaches the icon; saturation and brightness are dropped, and
     * the default black converts to hue 0.
     */
    private fun markerIconFromMarkerColor(properties: JsonObject?): BitmapDescriptor? =
        properties?.let { jsonObject ->
            (jsonObject.getPrimitiveOrNull("marker-color")?.getColor() ?: Color.BLACK).let { markerColor ->
                val hsv = FloatArray(3).also { hsv : FloatArray->
                    Color.colorToHSV(markerColor, hsv)
                }

                val hue = hsv.first()

                BitmapDescriptorFactory.defaultMarker(hue)
            }
        }

    /**
     * Defaults to fully opaque when the key is missing or cannot be read as a float.
     */
    private fun markerOpacity(properties: JsonObject?): Float =
        properties?.let { jsonObject ->
            jsonObject.getPrimitiveOrNull("marker-opacity")?.floatOrNull
        } ?: 1f

    internal companion object {
        /**
         * Maps an anchor keyword to the (u, v) point of the icon that sits on the coordinate,
         * measured as fractions from the icon's top-left corner. For example, bottom gives (0.5,
         * 1), the middle of the lower edge. Unknown keywords throw.
         */
        private fun markerAnchor(anchor: String): Pair<Float, Float> = when (anchor) {
            "top" -> Pair(0.5f, 0f)
            "bottom" -> Pair(0.5f, 1f)
            "left" -> Pair(0f, 0.5f)
            "right" -> Pair(1f, 0.5f)
            "top-left" -> Pair(0f, 0f)
            "top-right" -> Pair(1f, 0f)
            "bottom-left" -> Pair(0f, 1f)
            "bottom-right" -> Pair(1f, 1f)
            "center" -> Pair(0.5f, 0.5f)
            else -> throw IllegalArgumentException("Marker anchor $anchor is unsupported.")
        }

        /**
         * A missing marker-anchor centres the icon on the coordinate.
         */
        internal fun markerAnchor(properties: JsonObject?): Pair<Float, Float> =
            properties?.let { jsonObject ->
                jsonObject.getPrimitiveOrNull("marker-anchor")?.string?.let(Companion::markerAnchor)
            } ?: markerAnchor("center")

        /**
         * The value map makes the marker flat so it turns with the map, while viewport, the
         * default, keeps it facing the screen.
         */
        internal fun markerRotationAlignment(properties: JsonObject?) = when (properties?.getPrimitiveOrNull("marker-rotation-alignment")?.string ?: "viewport") {
            "map" -> true
            "viewport" -> false
            else -> throw IllegalArgumentException("Marker rotation alignment ${properties?.getPrimitiveOrNull("marker-rotation-alignment")?.string} is unsupported.")
        }

        /**
         * Returns the rotation passed to the marker, or 0 when the key is absent or not a float.
         */
        internal fun markerRotation(properties: JsonObject?): Float {
            return properties?.let { jsonObject ->
                jsonObject.getPrimitiveOrNull("marker-rotation")?.floatOrNull
            } ?: 0f
        }

        /**
         * Kept as a Number so any numeric property is accepted; markerIconFromImage converts it to
         * a float and rounds it.
         */
        internal fun markerScale(properties: JsonObject?): Number =
            properties?.let { jsonObject ->
                jsonObject.getPrimitiveOrNull("marker-scale")?.number
            } ?: 1f

        /**
         * Applied only when polylines and polygons are created. Markers take no click setting
         * here, and in-place updates keep the value the annotation was created with.
         */
        internal fun clickable(properties: JsonObject?) =
            when (properties?.getPrimitiveOrNull("click")?.string ?: "enabled") {
                "enabled" -> true
                "disabled" -> false
                else -> throw IllegalArgumentException("Click ${properties?.getPrimitiveOrNull("click")?.string} is unsupported.")
            }

        /**
         * Falls back to black when fill is absent.
         */
        internal fun fill(properties: JsonObject?) =
            properties?.let { jsonObject ->
                jsonObject.getPrimitiveOrNull("fill")?.let { fill ->
                    fill.getColor()
                }
            } ?: Color.BLACK

        /**
         * Falls back to black. Every caller then replaces its alpha with one derived from
         * stroke-opacity.
         */
        internal fun stroke(properties: JsonObject?) =
            properties?.let { jsonObject ->
                jsonObject.getPrimitiveOrNull("stroke")?.let { stroke ->
                    stroke.getColor()
                }
            } ?: Color.BLACK

        /**
         * The same cap goes on both ends of a polyline; polygons take no cap.
         */
        internal fun strokeCap(properties: JsonObject?): Cap =
            when (properties?.getPrimitiveOrNull("stroke-cap")?.string ?: "butt") {
                "butt" -> ButtCap()
                "round" -> RoundCap()
                "square" -> SquareCap()
                else -> throw IllegalArgumentException("Stroke cap ${properties?.getPrimitiveOrNull("stroke-cap")?.string} is unsupported.")
            }

        /**
         * miter maps to JointType.DEFAULT, the mitred joint of the Maps SDK.
         */
        internal fun strokeJoin(properties: JsonObject?): Int =
            when (properties?.getPrimitiveOrNull("stroke-join")?.string ?: "miter") {
                "bevel" -> JointType.BEVEL
                "miter" -> JointType.DEFAULT
                "round" -> JointType.ROUND
                else -> throw IllegalArgumentException("Stroke join ${properties?.getPrimitiveOrNull("stroke-join")?.string} is unsupported.")
            }

        /**
         * Pattern lengths are in pixels and scale with the stroke width. A 3 px width dashes as a
         * 6 px dash and a 6 px gap, and dots as a dot followed by a 3 px gap. null draws a solid
         * line.
         */
        internal fun strokePattern(properties: JsonObject?, strokeWidth: Float): List<PatternItem>? = when (properties?.getPrimitiveOrNull("stroke-pattern")?.string
            ?: "stroke-lined") {
            "stroke-dashed" -> listOf(Dash(strokeWidth * 2f), Gap(strokeWidth * 2f))
            "stroke-dotted" -> listOf(Dot(), Gap(strokeWidth))
            "stroke-lined" -> null
            else -> throw IllegalArgumentException("Stroke pattern ${properties?.getPrimitiveOrNull("stroke-pattern")?.string} is unsupported.")
        }

        internal fun strokeOpacity(properties: JsonObject?) =
            properties?.let { jsonObject ->
                jsonObject.getPrimitiveOrNull("stroke-opacity")?.floatOrNull
            } ?: 1f

        /**
         * stroke-width is read in dp and returned in pixels using the system display metrics, so 2
         * on a screen of density 3 gives 6 px. A missing width means 1 dp.
         */
        internal fun strokeWidth(properties: JsonObject?) = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            properties?.getPrimitiveOrNull("stroke-width")?.floatOrNull ?: 1f,
            Resources.getSystem().displayMetrics
        )

        /**
         * An integer primitive is used as a packed ARGB colour as it stands. Anything else goes
         * through Color.parseColor, which throws IllegalArgumentException for text it cannot
         * parse.
         */
        internal fun JsonPrimitive.getColor(): Int = when (val colorInt = intOrNull) {
            null -> Color.parseColor(string)
            else -> colorInt
        }

        /**
         * Lets a GeoJSON Point be passed where MarkerOptions expects a LatLng.
         */
        internal fun MarkerOptions.position(position: Point): MarkerOptions =
            position(position.coordinates.toLatLng())

        internal fun Marker.position(position: List<Double>) {
            setPosition(position.toLatLng())
        }

        internal fun Marker.setAnchor(anchor: Pair<Float, Float>) {
            val (u, v) = anchor

            setAnchor(u, v)
        }

        /**
         * Builds the LatLng through the library's latitude and longitude accessors rather than by
         * list index.
         */
        internal fun List<Double>.toLatLng(): LatLng = LatLng(latitude, longitude)

        internal fun List<List<Double>>.toListLatLng(): List<LatLng> = map { it.toLatLng() }

        internal fun List<List<List<Double>>>.toListListLatLng(): List<List<LatLng>> = map { it.toListLatLng() }
    }

    /**
     * Throws for any object that is not a Marker, Polyline or Polygon, the only types this class
     * creates.
     */
    private fun removeAnnotation(annotation: Any) {
        when {
            annotation is Marker -> {
                annotation.remove()
            }
            annotation is Polyline -> {
                annotation.remove()
            }
            annotation is Polygon -> {
                annotation.remove()
            }
            else -> throw IllegalArgumentException("Annotation $annotation is unsupported.")
        }
    }

    /**
     * tagFactory runs once per call, and its single result is shared by all annotations of the
     * feature; the same list is returned.
     */
    private fun applyTags(annotations: List<Any>, feature: Feature): List<Any> {
        val tag = tagFactory(feature)

        for (annotation in annotations) {
            when {
                annotation is Marker -> {
                    annotation.tag = tag
                }
                annotation is Polyline -> {
                    annotation.tag = tag
                }
                annotation is Polygon -> {
                    annotation.tag = tag
                }
                else -> throw IllegalArgumentException("Unsupported annotation $annotation.")
            }
        }

        return annotations
    }
}
