package com.cynenix.mobility.tools

import com.google.android.material.appbar.AppBarLayout

import com.cynenix.utils.getStatusBarHeight

/**
 * Moves the app bar's content below the status bar, for screens drawn behind a translucent one.
 */
fun AppBarLayout.applyStatusBarPadding() {
    setPadding(paddingLeft, paddingTop + getStatusBarHeight(context), paddingRight, paddingBottom)
}
