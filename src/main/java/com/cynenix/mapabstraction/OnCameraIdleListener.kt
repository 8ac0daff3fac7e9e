package com.cynenix.mapabstraction

/**
 * Called when the camera has stopped moving.
 */
interface OnCameraIdleListener {
    fun onCameraIdle()
}
