/*
 * Result of a walking-route lookup: either no route or a successful one carrying its Walk. Both
 * cases implement Serializable.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.search.model.Walk
import java.io.Serializable

sealed class WalkRouteResponse : Serializable {
    companion object {}

    object NoWalkRoute : WalkRouteResponse()

    data class Successful(
        val walk: Walk
    ) : WalkRouteResponse()
}
