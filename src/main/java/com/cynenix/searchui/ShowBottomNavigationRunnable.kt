/*
 * When run, makes the bottom navigation VISIBLE only if it was built with isHide false; with true
 * it does nothing, the reverse of HideBottomNavigationRunnable.
 */
package com.cynenix.searchui

import android.view.View
import com.cynenix.theme.widget.ThemeBottomNavigation

class ShowBottomNavigationRunnable(private val navigation: ThemeBottomNavigation,
                                   private val isHide: Boolean) : Runnable {

    override fun run() {
        if (!isHide) navigation.visibility = View.VISIBLE
    }

}
