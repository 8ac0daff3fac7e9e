package com.cynenix.mobility.screens.main

import android.graphics.Point
import androidx.fragment.app.FragmentActivity

/**
 * The size of the activity's display in pixels.
 */
val FragmentActivity.displaySize: Point
    get() = Point().also { windowManager.defaultDisplay.getSize(it) }
