/*
 * Pairs an optional title with an optional no-argument callback; either may be null.
 */
package com.cynenix.publictransport.models.stationmonitor

data class StationMonitorOption(
    val title: String?,
    val clickAction: (() -> Unit)?
)
