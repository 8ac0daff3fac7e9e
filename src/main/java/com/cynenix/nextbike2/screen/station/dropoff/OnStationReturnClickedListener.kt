package com.cynenix.nextbike2.screen.station.dropoff

/**
 * Has no members.
 */
interface OnStationReturnClickedListener
