/*
 * Mirrors a GeoJsonLayer onto a Mapbox Style: each feature is converted to a Mapbox feature with
 * its properties merged over layer defaults, and all of them are written into one GeoJsonSource.
 * That source is drawn by one fill layer, by line layers keyed on stroke pattern and cap, and by
 * symbol layers keyed on marker rotation alignment, with extra line and symbol layers created on
 * demand. Construction must run in order: source, fill layer, base line layer, base symbol layer,
 * then the init block, which renders the first features. onFeatures rebuilds the feature map and
 * drives the optional animator, and applyFeaturesSnapshot pushes either the static map or the
 * current animation frame into the source.
 */
package com.cynenix.mapabstraction.mapbox

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Feature as MapboxFeature
import com.mapbox.geojson.FeatureCollection as MapboxFeatureCollection
import com.mapbox.geojson.GeometryCollection as MapboxGeometryCollection
import com.mapbox.geojson.LineString as MapboxLineString
import com.mapbox.geojson.MultiLineString as MapboxMultiLineString
import com.mapbox.geojson.MultiPoint as MapboxMultiPoint
import com.mapbox.geojson.MultiPolygon as MapboxMultiPolygon
import com.mapbox.geojson.Point as MapboxPoint
import com.mapbox.geojson.Polygon as MapboxPolygon
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.all
import com.mapbox.mapboxsdk.style.expressions.Expression.any
import com.mapbox.mapboxsdk.style.expressions.Expression.eq
import com.mapbox.mapboxsdk.style.expressions.Expression.geometryType
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotate
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotationAlignment
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineDasharray
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.ColorUtils
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObject
import com.cynenix.geojson.JsonPrimitive
import com.cynenix.geojson.latitude
import com.cynenix.geojson.longitude
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.fill
import com.cynenix.mapabstraction.jsonObject
import com.cynenix.mapabstraction.markerAnchor
import com.cynenix.mapabstraction.markerRotation
import com.cynenix.mapabstraction.markerRotationAlignment
import com.cynenix.mapabstraction.markerScale
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import java.util.UUID

/**
 * Binds one GeoJsonLayer to a Style for as long as the map's lifecycle lasts; index picks where
 * the fill layer goes among the layers whose ids start with "first_".
 */
class LayerDelegate(
    val layer: GeoJsonLayer,
    val style: Style,
    val mapImpl: MapboxMapController,
    index: Int,
) : DefaultLifecycleObserver {

    companion object {
        /**
         * Base property values for every feature; layer defaults and then per-feature properties
         * override them key by key.
         */
        val DEFAULT_PROPERTIES = jsonObject {
            // Solid black fill which defines polygon area.
            fill(Color.BLACK)

            // Stroke black.
            stroke(Color.BLACK)

            // Stroke width 1.
            strokeWidth(1f)

            // Stroke=line.
            strokePattern("stroke-lined")

            // Miter join of lines.
            strokeJoin("miter")

            // Flat cap of lines.
            strokeCap("butt")

            // Center of marker.
            markerAnchor("center")

            // Up.
            markerRotation(0f)

            // Aligned with the viewport, parallel to the screen.
            markerRotationAlignment("viewport")
            // A scale of 1 draws the icon at its bitmap size.
            markerScale(1f)

            // Interaction.
            to("click", "enabled")
        }

        /**
         * Copies only the listed keys into the Gson object, overwriting values already there, and
         * returns the same object; other keys are dropped. Each value is cast to JsonPrimitive, so
         * a nested object or array under a listed key throws ClassCastException.
         */
        internal fun toRealProperties(properties: JsonObject, to: com.google.gson.JsonObject): com.google.gson.JsonObject {
            properties.entries.forEach { property ->
                when (property.key) {
                    "marker-opacity" -> to.addProperty(
                        "marker-opacity",
                        (property.value as JsonPrimitive).number
                    )
                    "marker-anchor" -> to.addProperty(
                        "marker-anchor",
                        (property.value as JsonPrimitive).string
                    )
                    "stroke-width" -> to.addProperty(
                        "stroke-width",
                        (property.value as JsonPrimitive).number
                    )
                    "marker-symbol" -> to.addProperty(
                        "marker-symbol",
                        (property.value as JsonPrimitive).string
                    )
                    "stroke" -> to.addProperty("stroke", getColor(property.value as JsonPrimitive))
                    "marker-rotation" -> to.addProperty(
                        "marker-rotation",
                        (property.value as JsonPrimitive).number
                    )
                    "stroke-cap" -> to.addProperty(
                        "stroke-cap",
                        (property.value as JsonPrimitive).string
                    )
                    "marker-rotation-alignment" -> to.addProperty(
                        "marker-rotation-alignment",
                        (property.value as JsonPrimitive).string
                    )
                    "fill" -> to.addProperty("fill", getColor(property.value as JsonPrimitive))
                    "click" -> to.addProperty("click", (property.value as JsonPrimitive).string)
                    "stroke-opacity" -> to.addProperty(
                        "stroke-opacity",
                        (property.value as JsonPrimitive).number
                    )
                    "stroke-pattern" -> to.addProperty(
                        "stroke-pattern",
                        (property.value as JsonPrimitive).string
                    )
                    "marker-scale" -> to.addProperty(
                        "marker-scale",
                        (property.value as JsonPrimitive).number
                    )
                    "stroke-join" -> to.addProperty(
                        "stroke-join",
                        (property.value as JsonPrimitive).string
                    )
                }
            }
            return to
        }

        /**
         * An integer color becomes an rgba(...) string through ColorUtils, so Color.BLACK gives
         * red, green and blue of 0 with full alpha; any non-integer value is passed through as its
         * string, such as a hex code.
         */
        internal fun getColor(value: JsonPrimitive): String? {
            return value.intOrNull?.let { intColor ->
                ColorUtils.colorToRgbaString(intColor)
            } ?: value.string
        }

        /**
         * An optional third coordinate is kept as altitude, so a two-element list gives a flat
         * point and a three-element list gives a point with that altitude.
         */
        fun toRealPoint(coordinates: List<Double>) = when (val alt = coordinates.getOrNull(2)) {
            null -> MapboxPoint.fromLngLat(coordinates.longitude, coordinates.latitude)
            else -> MapboxPoint.fromLngLat(coordinates.longitude, coordinates.latitude, alt)
        }

        fun toRealListPoint(list: List<List<Double>>) = list.map(::toRealPoint)

        /**
         * One nesting level per line or ring, as used by MultiLineString and Polygon.
         */
        fun toRealListListPoint(list: List<List<List<Double>>>) = list.map(::toRealListPoint)

        /**
         * GeometryCollection recurses into itself; any geometry type not matched here throws
         * IllegalArgumentException, which fails the whole feature update.
         */
        internal fun toRealGeometry(geometry: com.cynenix.geojson.Geometry): Geometry = when (geometry) {
            is com.cynenix.geojson.Point -> toRealPoint(geometry.coordinates)
            is com.cynenix.geojson.MultiPoint -> MapboxMultiPoint.fromLngLats(toRealListPoint(geometry.coordinates))
            is com.cynenix.geojson.LineString -> MapboxLineString.fromLngLats(toRealListPoint(geometry.coordinates))
            is com.cynenix.geojson.MultiLineString -> MapboxMultiLineString.fromLngLats(toRealListListPoint(geometry.coordinates))
            is com.cynenix.geojson.Polygon -> MapboxPolygon.fromLngLats(toRealListListPoint(geometry.coordinates))
            is com.cynenix.geojson.MultiPolygon -> MapboxMultiPolygon.fromLngLats(geometry.coordinates.map(
                ::toRealListListPoint))
            is com.cynenix.geojson.GeometryCollection -> MapboxGeometryCollection.fromGeometries(geometry.geometries.map(
                ::toRealGeometry))
            else -> throw IllegalArgumentException("Geometry $geometry is unsupported.")
        }

        /**
         * A null bound leaves the layer's existing zoom limit unchanged; returning the receiver
         * lets it end an apply block.
         */
        internal fun <L : Layer> L.withZoom(min: Float?, max: Float?): L {
            min?.let { setMinZoom(it) }
            max?.let { setMaxZoom(it) }
            return this
        }
    }

    /**
     * Line cap and dash array are set on a layer as constants, not read per feature, so every
     * distinct pattern and cap pair needs its own LineLayer.
     */
    data class LineLayerRequirement(
        val strokePattern: String,
        val strokeCap: String,
    ) {
        /**
         * Makes layer ids unique per pair, for example "stroke-dashed&round".
         */
        val postfix = "$strokePattern&$strokeCap"
        /**
         * Routes a feature to this layer only when both stored properties match exactly.
         */
        val filter = Expression.all(
            eq(get("stroke-pattern"), strokePattern),
            eq(get("stroke-cap"), strokeCap),
        )
    }

    /**
     * Layer defaults override the base set; with no layer defaults the companion object itself is
     * used.
     */
    val defaultProperties = layer.defaultProperties?.let { layerProperties ->
        val properties = DEFAULT_PROPERTIES.toMutableMap()
        properties.putAll(layerProperties)
        JsonObject(properties.toMap())
    } ?: DEFAULT_PROPERTIES

    /**
     * Rotation alignment is set per layer, so each alignment value gets its own SymbolLayer.
     */
    data class SymbolLayerRequirement(val markerRotationAlignment: String) {

        val postfix = markerRotationAlignment

        val filter = eq(get("marker-rotation-alignment"), markerRotationAlignment)

        /**
         * Only "viewport" and "map" are accepted; any other value throws when the requirement is
         * built during feature conversion.
         */
        val properties: List<PropertyValue<out Any>> = when (markerRotationAlignment) {
            "viewport" -> listOf(iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_VIEWPORT))
            "map" -> listOf(iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP))
            else -> throw IllegalArgumentException("Marker rotation alignment $markerRotationAlignment unsupported.")
        }
    }

    /**
     * Gson form of the defaults, built once; withDefaultProperties deep-copies it before merging
     * so one feature's values never leak into another's.
     */
    private val defaultFeatureProperties = com.google.gson.JsonObject().also { defaultFeatureProperties ->
        toRealProperties(defaultProperties, defaultFeatureProperties)
    }

    /**
     * Maps each current input feature to its converted Mapbox feature; replaced wholesale on each
     * onFeatures call and looked up by Feature equality.
     */
    private var featuresMap = mapOf<Feature, MapboxFeature>()
    /**
     * Id of every current feature, kept so the next onFeatures can pair an incoming feature with
     * the old one sharing its id.
     */
    internal val featuresById = mutableMapOf<String, Feature>()

    /**
     * The source id is the layer name, and every sublayer refers to it through source.id.
     */
    internal val source: GeoJsonSource = GeoJsonSource(layer.name).also { style.addSource(it) }

    /**
     * Registries keyed by requirement, so each combination is created and added to the style once.
     */
    internal val lineLayers = mutableMapOf<LineLayerRequirement, LineLayer>()
    internal val symbolLayers = mutableMapOf<SymbolLayerRequirement, SymbolLayer>()

    /**
     * The "first_" prefix lets later delegates find this fill layer when placing their own.
     */
    internal val fillLayer = FillLayer("first_${layer.name}_fill", source.id).apply {
        setFilter(
            Expression.any(
                eq(geometryType(), "Polygon"),
                eq(geometryType(), "MultiPolygon"),
            )
        )
        // Fill color is read from each feature's "fill" property.
        setProperties(fillColor(get("fill")))
        withZoom(layer.minZoom, layer.maxZoom)
    }.also { fillLayer ->
        style.addLayerBelow(
            fillLayer,
            // Below the "first_" layer at the given index, or below the location shadow layer.
            style.layers.filter {
                // This layer is not yet in the style here; with index 1 and existing first_a_fill
                // and first_b_fill it goes below first_b_fill, and an index past the end falls
                // back to the location shadow layer.
                it.id.startsWith("first_")
            }.getOrNull(index)?.id ?: "mapbox-location-shadow-layer"
        )
    }

    /**
     * Base line layer for the default requirement, registered so fulfillAllRequirements does not
     * create it twice.
     */
    private val lineLayer = createLineLayer(LineLayerRequirement("stroke-lined", "butt"))
        .also { lineLayer ->
            lineLayers[LineLayerRequirement("stroke-lined", "butt")] = lineLayer
            // Stacking is fill, then lines, then symbols.
            style.addLayerAbove(lineLayer, fillLayer.id)
        }

    /**
     * Base symbol layer for viewport alignment; later symbol layers are inserted directly above
     * it.
     */
    private val symbolLayer = createSymbolLayer(SymbolLayerRequirement("viewport"))
        .also { symbolLayer ->
            symbolLayers[SymbolLayerRequirement("viewport")] = symbolLayer
            style.addLayerAbove(symbolLayer, lineLayer.id)
        }

    /**
     * Runs after the property initializers above, so the source and base layers exist before the
     * first render.
     */
    init {
        layer.addObserver(::onFeatures)
        // Register observer for feature animations
        layer.animator?.addOnUpdateListener(::onFeatureAnimationUpdate)
        // Renders the layer's current features immediately instead of waiting for the first
        // observer callback.
        onFeatures(layer.features)
        mapImpl.lifecycle.addObserver(this)
    }

    /**
     * Builds but does not add the layer; the caller places it in the style. Polygons match the
     * geometry filter too, so their outlines are stroked.
     */
    fun createLineLayer(requirement: LineLayerRequirement) =
        LineLayer("${layer.name}_line_${requirement.postfix}", source.id).apply {
            setFilter(
                all(
                    requirement.filter,
                    any(
                        eq(geometryType(), "LineString"),
                        eq(geometryType(), "MultiLineString"),
                        eq(geometryType(), "Polygon"),
                        eq(geometryType(), "MultiPolygon"),
                    )
                )
            )
            setProperties(lineColor(get("stroke")))
            setProperties(lineOpacity(get("stroke-opacity")))
            setProperties(lineWidth(get("stroke-width")))
            setProperties(lineJoin(get("stroke-join")))
            withZoom(layer.minZoom, layer.maxZoom)

            // Evaluated before the pattern, so an unsupported cap throws even for dotted lines.
            val lineCapValue = when (val strokeCap = requirement.strokeCap) {
                "butt" -> lineCap(Property.LINE_CAP_BUTT)
                "round" -> lineCap(Property.LINE_CAP_ROUND)
                "square" -> lineCap(Property.LINE_CAP_SQUARE)
                else -> throw IllegalArgumentException("Stroke cap $strokeCap unsupported.")
            }
            // Dash lengths are in units of line width; a solid line yields null, which
            // listOfNotNull removes.
            when (val strokePattern = requirement.strokePattern) {
                "stroke-lined" -> null
                "stroke-dashed" -> lineDasharray(
                    arrayOf(
                        2f,
                        2f
                    )
                )
                "stroke-dotted" -> lineDasharray(
                    arrayOf(
                        0f,
                        2f
                    )
                )
                else -> throw IllegalArgumentException("Stroke pattern $strokePattern unsupported.")
            }.let { dashArrayValue ->
                // Dotted lines always use round caps.
                if (requirement.strokePattern == "stroke-dotted") {
                    // A zero-length dash with round caps draws dots, so the requirement's cap is
                    // ignored for dotted lines.
                    listOfNotNull(dashArrayValue, lineCap(Property.LINE_CAP_ROUND))
                } else {
                    listOfNotNull(lineCapValue, dashArrayValue)
                }
            }.forEach {
                setProperties(it)
            }
        }

    /**
     * Builds but does not add the layer. Overlap and placement are forced on so markers are never
     * hidden by collision with other symbols.
     */
    fun createSymbolLayer(requirement: SymbolLayerRequirement) =
        SymbolLayer("${layer.name}_symbol_${requirement.postfix}", source.id).apply {
            setFilter(
                all(
                    requirement.filter,
                    any(
                        eq(geometryType(), "Point"),
                        eq(geometryType(), "MultiPoint"),
                    )
                )
            )
            setProperties(iconImage(get("marker-symbol")))
            setProperties(iconOpacity(get("marker-opacity")))
            setProperties(iconAnchor(get("marker-anchor")))
            setProperties(iconAllowOverlap(true))
            setProperties(iconIgnorePlacement(true))
            setProperties(iconRotate(get("marker-rotation")))
            setProperties(iconSize(get("marker-scale")))
            withZoom(layer.minZoom, layer.maxZoom)
            // Alignment settings go last so they override anything set above.
            requirement.properties.forEach {
                setProperties(it)
            }
        }

    /**
     * Must run before a feature enters the source: registers the feature's marker image if the
     * style lacks it and creates any line or symbol layer its pattern, cap or alignment needs.
     */
    fun fulfillAllRequirements(properties: com.google.gson.JsonObject) {
        properties.getAsJsonPrimitive("marker-symbol")?.asString?.let { markerSymbol ->
            if (mapImpl.style.getImage(markerSymbol) == null) {
                // Factories are asked in the iteration order of imageFactories, and the first
                // non-null bitmap wins; otherwise a numeric symbol is treated as a drawable
                // resource id and registered under its decimal text, such as "42".
                val image =
                    // Registered image factories are asked first.
                    mapImpl.imageFactories.values.asSequence()
                        .mapNotNull { factory -> factory(markerSymbol) }
                        .firstOrNull()
                        ?.also { bitmap -> mapImpl.addImage(markerSymbol, bitmap) }
                    // If present in the resource directory, use it.
                        ?: markerSymbol.toIntOrNull()?.let { resId ->
                            ContextCompat.getDrawable(mapImpl.mapView.context, resId)?.let { drawable ->
                                drawable.toBitmap().also { bitmap ->
                                    mapImpl.addImage(resId.toString(), bitmap)
                                }
                            }
                        }
                // Throws IllegalArgumentException when neither a factory nor a resource supplies
                // the image.
                requireNotNull(image) { "No image found for $markerSymbol." }
            }
        }

        // Fallbacks match the base requirement; properties from withDefaultProperties normally
        // already hold these keys.
        val strokePattern =
            properties.getAsJsonPrimitive("stroke-pattern")?.asString ?: "stroke-lined"
        val strokeCap = properties.getAsJsonPrimitive("stroke-cap")?.asString ?: "butt"
        val lineLayerRequirement = LineLayerRequirement(strokePattern, strokeCap)
        if (lineLayers[lineLayerRequirement] == null) {
            val lineLayer = createLineLayer(lineLayerRequirement)
            // Each new layer is inserted directly above the base line layer, so the newest sits
            // below the ones created earlier.
            style.addLayerAbove(lineLayer, this.lineLayer.id)
            lineLayers[lineLayerRequirement] = lineLayer
        }

        val markerRotationAlignment =
            properties.getAsJsonPrimitive("marker-rotation-alignment")?.asString ?: "viewport"
        val symbolLayerRequirement = SymbolLayerRequirement(markerRotationAlignment)
        if (symbolLayers[symbolLayerRequirement] == null) {
            val symbolLayer = createSymbolLayer(symbolLayerRequirement)
            style.addLayerAbove(symbolLayer, this.symbolLayer.id)
            symbolLayers[symbolLayerRequirement] = symbolLayer
        }
    }

    /**
     * Feature values override defaults in a fresh copy; a feature with no properties shares the
     * one default object.
     */
    fun withDefaultProperties(properties: JsonObject?) =
        if (properties != null) {
            val featureProperties = defaultFeatureProperties.deepCopy()
            com.cynenix.mapabstraction.mapbox.LayerDelegate.toRealProperties(properties, featureProperties)
            featureProperties
        } else {
            defaultFeatureProperties
        }

    /**
     * Both arguments are ignored; every animator tick rebuilds the whole snapshot.
     */
    internal fun onFeatureAnimationUpdate(source: Feature, update: Feature?) {
        applyFeaturesSnapshot()
    }

    /**
     * An explicit list is written as-is. Otherwise, while animations run, each animated feature is
     * replaced by its current frame, converted with its old id kept, or removed when the frame is
     * null; with no running animation the static featuresMap is written.
     */
    private fun applyFeaturesSnapshot(features: List<MapboxFeature>? = null) {
        val geoJsonFeatures = if (features == null) {
            layer.animator?.takeIf { it.hasRunningAnimations() }?.let { animator ->
                buildList {
                    val updatedFeaturesMap = featuresMap.toMutableMap()
                    animator.animations { oldFeature, newFeature: Feature? ->
                        if (newFeature == null) updatedFeaturesMap.remove(oldFeature)
                        else {
                            val properties = withDefaultProperties(newFeature.properties)
                            val geometry = toRealGeometry(newFeature.geometry)
                            fulfillAllRequirements(properties)
                            val animatedFeature =
                                    MapboxFeature.fromGeometry(geometry, properties, oldFeature.id)
                            updatedFeaturesMap[oldFeature] = animatedFeature
                        }
                    }
                    addAll(updatedFeaturesMap.values.toList())
                }
            } ?: featuresMap.values.toList()
        }  else features
        // Each call replaces the source's entire contents.
        source.setGeoJson(MapboxFeatureCollection.fromFeatures(geoJsonFeatures))
    }

    /**
     * A null collection is treated as empty, so every existing feature disappears.
     */
    fun onFeatures(featureCollection: FeatureCollection?) {
        val featuresList = featureCollection?.features.orEmpty()
            val animator = layer.animator
            // Previous ids are kept only when an animator exists; featuresById is cleared and
            // refilled below, so entries left in this copy afterwards are features no longer
            // present.
            val animatingFeaturesMap = (if (animator != null) featuresById.toMutableMap()
            else mutableMapOf()).also { featuresById.clear() }
            featuresMap =
                featuresList.associateWith { feature ->
                    val featureId = featuresMap[feature]?.id() ?: feature.id ?: UUID.randomUUID()
                        .toString()
                    featuresById[featureId] = feature

                    // Animate
                    featuresMap[feature]?.let { existing ->
                        animatingFeaturesMap.remove(featureId)
                        existing
                    } ?: run {
                        // A known id with changed content animates from the old feature to the new
                        // one; an unknown id animates appearance.
                        animatingFeaturesMap.remove(featureId)?.let {
                            animator?.animateChange(feature, it)
                        } ?: animator?.animateAppearance(feature)

                        val properties = withDefaultProperties(feature.properties)
                        val geometry = toRealGeometry(feature.geometry)
                        fulfillAllRequirements(properties)
                        MapboxFeature.fromGeometry(geometry, properties, featureId)
                    }
                }
            // Ids not claimed by any incoming feature belong to removed features.
            animatingFeaturesMap.entries.forEach {
                // Animate disappearance
                val disappearingFeature = it.value
                animator?.animateDisappearance(disappearingFeature)
            }
            // Written after featuresMap is rebuilt so the source reflects the new set or the
            // animator's frame.
            applyFeaturesSnapshot()
    }

    /**
     * The animator follows the map's lifecycle, pausing and resuming with it.
     */
    override fun onResume(owner: LifecycleOwner) {
        layer.animator?.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        layer.animator?.pause()
    }
}
