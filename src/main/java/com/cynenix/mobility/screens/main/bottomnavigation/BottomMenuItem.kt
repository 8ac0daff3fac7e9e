package com.cynenix.mobility.screens.main.bottomnavigation

import androidx.fragment.app.Fragment

/**
 * Interface for the main navigation menu (bottom navigation).
 */
interface BottomMenuItem {

    /** Id of the item. */
    val itemId: Int

    /** Id of the item icon*/
    val drawableId: Int

    /** Title of the tab*/
    val title: String

    /** Class of the root fragment*/
    val rootFragment: Class<out Fragment>

    /** Index of the tab, min index is 0, max index is 4*/
    val tabIndex: Int

    /** Tracking name of the tab*/
    val trackingName: String
}
