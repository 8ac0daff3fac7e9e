/*
 * A map line with an id, color, width, path string and style, which is Lined by default.
 */
package com.cynenix.search.model

import androidx.annotation.Keep

@Keep
data class Polyline(
    val id: String,
    val color: Int,
    val width: Int,
    val path: String,
    val style: PolylineStyle = PolylineStyle.Lined
)
