/*
 * When run, sets the bottom navigation to GONE only if it was built with isHide true; otherwise it
 * does nothing.
 */
package com.cynenix.searchui

import android.view.View
import com.cynenix.theme.widget.ThemeBottomNavigation

class HideBottomNavigationRunnable(private val navigation: ThemeBottomNavigation,
                                   private val isHide: Boolean) : Runnable {

    override fun run() {
        if (isHide) navigation.visibility = View.GONE
    }

}
