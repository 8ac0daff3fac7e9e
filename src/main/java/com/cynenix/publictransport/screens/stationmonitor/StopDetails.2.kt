package com.cynenix.publictransport.screens.stationmonitor

import android.graphics.Color
import com.squareup.moshi.Moshi

internal val moshi: Moshi by lazy {
    Moshi.Builder()
        .build()
}

fun Map<String, Any?>.asJson() = moshi.adapter<Map<*, *>>(Map::class.java).toJson(this)

// todo change colors to color int so we don't need to do parse.
fun String.asInt() = Color.parseColor(this)

/**
 * The id joins the name with the color's hash. parseColor throws IllegalArgumentException for
 * unparsable color strings.
 */
fun Line.toThemeLine() = com.cynenix.theme.model.Line(
    "$name${color.hashCode()}",
    name,
    color.border.asInt(),
    color.background.asInt(),
    color.foreground.asInt()
)
