/*
 * Exposes a pin view state as LiveData and a place, and receives camera-move starts and the
 * latitude and longitude where the camera settles.
 */
package com.cynenix.search.map.pindrop

import androidx.lifecycle.LiveData
import com.cynenix.search.model.Place
import com.cynenix.theme.map.pindrop.ThemeInteractivePinView

interface PinDropDelegate {
    val pinViewState: LiveData<ThemeInteractivePinView.State>
    val place: Place

    fun onCameraMoveStarted()
    fun onCameraSettled(lat: Double, lng: Double)
}
