/*
 * Wraps a list of station details; @Keep stops shrinking from renaming it.
 */
package com.cynenix.nextbike2.io.model.response

import androidx.annotation.Keep
import com.cynenix.msp.points.model.DetailStationModel

@Keep
data class StationsNearbyResponse(val stations: List<DetailStationModel>)
