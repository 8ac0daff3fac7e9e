package com.cynenix.search.map.pindrop

/**
 * A searchable whose map content is chosen by dropping a pin: the map screen hands the camera's
 * movements to its delegate and shows the pin the delegate describes.
 */
interface PinDropMapInteractionMode {

    fun getPinDropDelegate(): PinDropDelegate?
}
