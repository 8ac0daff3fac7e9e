package com.cynenix.nextbike2.screen.station.dropoff

/**
 * Told which station the user tapped in the list of stations to return the bike at.
 */
interface OnStationReturnClickedListener {
    fun onStationClicked(stationInfo: StationInfo)
}
