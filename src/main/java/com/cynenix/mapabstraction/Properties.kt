package com.cynenix.mapabstraction

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.cynenix.geojson.JsonObject
import com.cynenix.geojson.JsonObjectBuilder

/**
 * Builds feature or layer properties; the functions below set the style keys both map
 * controllers read.
 */
fun jsonObject(block: JsonObjectBuilder.() -> Unit): JsonObject = JsonObjectBuilder().apply(block).build()

fun JsonObjectBuilder.fill(@ColorInt color: Int) = to("fill", color)

fun JsonObjectBuilder.stroke(@ColorInt color: Int) = to("stroke", color)

/** Width in dp. */
fun JsonObjectBuilder.strokeWidth(width: Number) = to("stroke-width", width)

/** "stroke-lined", "stroke-dashed" or "stroke-dotted". */
fun JsonObjectBuilder.strokePattern(pattern: String) = to("stroke-pattern", pattern)

fun JsonObjectBuilder.strokePatternDotted() = strokePattern("stroke-dotted")

/** "miter", "bevel" or "round". */
fun JsonObjectBuilder.strokeJoin(join: String) = to("stroke-join", join)

/** "butt", "round" or "square". */
fun JsonObjectBuilder.strokeCap(cap: String) = to("stroke-cap", cap)

/** "center", "top", "bottom", "left", "right" or a corner such as "top-left". */
fun JsonObjectBuilder.markerAnchor(anchor: String) = to("marker-anchor", anchor)

fun JsonObjectBuilder.markerAnchorCenter() = markerAnchor("center")

fun JsonObjectBuilder.markerAnchorBottom() = markerAnchor("bottom")

fun JsonObjectBuilder.markerRotation(rotation: Float) = to("marker-rotation", rotation)

/** "viewport" or "map". */
fun JsonObjectBuilder.markerRotationAlignment(alignment: String) = to("marker-rotation-alignment", alignment)

fun JsonObjectBuilder.markerScale(scale: Float) = to("marker-scale", scale)

/** The name of an image added to the map, or of an image factory's image. */
fun JsonObjectBuilder.markerSymbol(symbol: String) = to("marker-symbol", symbol)

/** A drawable resource, found by the controllers through its id. */
fun JsonObjectBuilder.markerSymbol(@DrawableRes drawable: Int) = to("marker-symbol", drawable.toString())

fun JsonObjectBuilder.clickDisabled() = to("click", "disabled")
