/*
 * Callbacks for a pin-drop place lookup: loading started, place resolved, and selection finished.
 */
package com.cynenix.mobility.screens.pindrop

import com.cynenix.search.model.Place

interface PinDropListener {

    fun pinPlaceLoading()

    fun pinPlaceResult(place: Place)

    fun onPlaceSelectionDone(): Boolean
}
