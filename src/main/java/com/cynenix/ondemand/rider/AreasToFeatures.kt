/*
 * Turns service areas into styled map features: a world-sized polygon with every area cut out as a
 * hole shades everything outside the areas, and each area's own inner holes are shaded again as
 * separate polygons. Active areas get a solid outline, and inactive areas get a dashed outline
 * plus the shading fill. The returned collection lists the background features first, then the
 * active ones, then the inactive ones.
 */
package com.cynenix.ondemand.rider

import android.content.Context
import androidx.core.content.ContextCompat
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.Polygon
import com.cynenix.geojson.positionOf
import com.cynenix.mapabstraction.fill
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.ondemand.rider.service.areas.Areas

/**
 * A closed ring spanning all longitudes and latitudes, so its first and last positions are the
 * same.
 */
private val WORLD by lazy {
    listOf(
        positionOf(-180.0, -90.0),
        positionOf(180.0, -90.0),
        positionOf(180.0, 90.0),
        positionOf(-180.0, 90.0),
        positionOf(-180.0, -90.0)
    )
}

fun Areas.toFeatureCollection(
    context: Context
): FeatureCollection {
    val activeStrokeColor = ContextCompat.getColor(context, R.color.ondemand_rider_colorPolygonBorderActive)
    val inactiveStrokeColor = ContextCompat.getColor(context, R.color.ondemand_rider_colorPolygonBorderInactive)
    val fillColor = ContextCompat.getColor(context, R.color.ondemand_rider_colorPolygonFill)

    val activeFeatures = active.map { it.geo }
    val inactiveFeatures = inactive.map { it.geo }
    val allFeatures = activeFeatures + inactiveFeatures

    // Exterior rings of both active and inactive areas become holes in the world polygon, leaving
    // every area unshaded.
    val outerRings = allFeatures.map { it.exteriorRing }
    // Holes inside areas would otherwise fall within the world polygon's holes and stay unshaded.
    val innerRings = allFeatures.flatMap { feature -> feature.interiorRings }

    val backgroundPolygon = Polygon.fromExteriorInterior(WORLD, outerRings)

    // Each inner ring becomes its own filled polygon. For example, one area with one hole gives
    // the world polygon plus one hole polygon, so two background features.
    val transparentHoles = innerRings
        .map { Polygon(listOf(it)) }

    val backgroundFeatures = (listOf(backgroundPolygon) + transparentHoles)
        .map { Feature(it, { fill(fillColor) }) }

    val activeFeaturesCollection = active.map {
        Feature(
            it.id,
            it.geo,
            {
                strokeWidth(1)
                stroke(activeStrokeColor)
                strokeJoin("round")
            }
        )
    }

    // Unlike active areas, inactive ones also get the fill, so they are shaded like the outside
    // but keep a dashed border.
    val inactiveFeaturesCollection = inactive.map {
        Feature(
            it.id,
            it.geo,
            {
                strokeWidth(1)
                stroke(inactiveStrokeColor)
                fill(fillColor)
                strokePattern("stroke-dashed")
                strokeJoin("round")
            }
        )
    }

    return FeatureCollection((backgroundFeatures + activeFeaturesCollection + inactiveFeaturesCollection))
}
