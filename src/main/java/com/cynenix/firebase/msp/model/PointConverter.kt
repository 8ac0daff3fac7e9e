package com.cynenix.firebase.msp.model

import com.cynenix.search.model.Point

/**
 * A record read from the Firebase database that can be shown as a point on the map; the
 * configuration names the provider it belongs to.
 */
interface PointConverter {
    fun toPoint(pointConfiguration: PointConfiguration): Point
}
