/*
 * Callback contract for reacting when the map itself is tapped.
 */
package com.cynenix.ondemand.rider.screens.map

interface OnDemandMapListener {
    fun onMapClicked()
}
