/*
 * Tracks whether the map is being moved, either by a finger on the view or by a camera move, and
 * tells two listeners about it: the camera target once the camera is idle, and each change in the
 * moving flag. The touch listener and the camera listeners each replace the immutable State with a
 * copy and call onChanged only when it differs. onChanged compares against lastPosition and
 * lastMoving so each value is reported once per change. Nothing is reported while disabled.
 */
package com.cynenix.mobility.pindrop

import android.view.MotionEvent
import com.cynenix.mapabstraction.AbstractMapView
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.MapController

class PinComponent(val view: AbstractMapView) {
    @JvmField var map: MapController? = null

    @JvmField var state = State()

    @JvmField var lastPosition: LatLng? = null

    @JvmField var lastMoving: Boolean? = null

    var onTargetChangedListener: ((LatLng) -> Unit)? = null
    var onPinMoveListener: ((moving: Boolean) -> Unit)? = null

    @JvmField var enabled = false

    init {
        // Returns false so the touch is not consumed and the map view still receives the gesture.
        view.setOnTouchListener { _, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    val newState = state.copy(touched = true)
                    if (state != newState) {
                        state = newState
                        onChanged()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val newState = state.copy(touched = false)
                    if (state != newState) {
                        state = newState
                        onChanged()
                    }
                }
            }
            false
        }
        // The controller arrives through a callback, so map stays null until then. The final
        // onChanged call runs after both camera listeners are registered, so an enabled component
        // reports the initial target.
        view.getMapController { mapController ->
            map = mapController
            mapController.addOnCameraMoveStartedListener { cameraChangeReason: Int ->
                val newState = state.copy(cameraState = cameraChangeReason)
                if (state != newState) {
                    state = newState
                    this.onChanged()
                }
            }
            mapController.addOnCameraIdleListener {
                val newState = state.copy(cameraState = null)
                if (state != newState) {
                    state = newState
                    onChanged()
                }
            }

            onChanged()
        }
    }

    data class State(val touched: Boolean = false, val cameraState: Int? = null)

    fun onChanged() {
        if (!enabled) {
            return
        }
        val touched = state.touched
        val cameraState = state.cameraState
        if (cameraState == null) {
            // The target is read only while no camera move is in progress. For example, in a drag,
            // ACTION_DOWN sets touched, which makes moving true. A move start with reason 1 keeps
            // moving true after ACTION_UP. Idle then clears cameraState, so the target is reported
            // and moving becomes false.
            val target = map?.cameraPosition?.target
            if (target != null && lastPosition != target) {
                lastPosition = target
                onTargetChangedListener?.invoke(target)
            }
        }
        // cameraState holds the reason passed to the camera move started listener
        val moving = touched || cameraState == 1

        if (lastMoving != moving) {
            lastMoving = moving
            // lastMoving is updated even when the view is detached, so a change that happens then
            // is dropped rather than replayed later.
            if (view.isAttachedToWindow) {
                onPinMoveListener?.invoke(moving)
            }
        }
    }

    fun setEnabled(value: Boolean) {
        if (enabled == value) {
            return
        }
        enabled = value
        if (value) {
            onChanged()
        } else {
            // Clearing both values makes the next enable report the current target and moving
            // state again, even if they are unchanged.
            lastMoving = null
            lastPosition = null
        }
    }
}
