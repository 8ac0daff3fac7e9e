/*
 * Sets out the calls the pin-drop presenter makes for loading, results, errors, camera and user
 * location.
 */
package com.cynenix.mobility.screens.pindrop

import com.cynenix.mvp.MVPView
import com.cynenix.search.model.Place

interface PinDropView : MVPView {

    fun showLoading()

    fun showLoadingFinished()

    fun showPinLocation(place: Place)

    fun showError(error: Throwable)

    fun moveCameraToDefaultBounds()

    fun showUserLocation()

    fun zoomToUserLocation(locateMeClicked: Boolean)
}
