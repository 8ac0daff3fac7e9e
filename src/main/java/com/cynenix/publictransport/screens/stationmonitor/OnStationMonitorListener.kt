/*
 * Receives a tapped departure's journey id, headsign, line and info list.
 */
package com.cynenix.publictransport.screens.stationmonitor

interface OnStationMonitorListener {
    fun onDepartureClicked(journeyId: String, name: String, line: Line, infoList: List<Info>)
}
