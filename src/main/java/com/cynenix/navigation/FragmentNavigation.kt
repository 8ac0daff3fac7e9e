package com.cynenix.navigation

import android.view.View

import androidx.fragment.app.Fragment

interface FragmentNavigation {
    /**
     * Animation arguments default to 0, so callers may leave them out.
     */
    fun pushFragment(fragment: Fragment, enterAnimation: Int = 0, exitAnimation: Int = 0)
    fun pushFragment(
        fragment: Fragment,
        isRemoveCurrent: Boolean,
        sharedElementList: List<Pair<View, String>>
    )

    /**
     * Pop this current fragment
     *
     * @return true if the fragment was popped
     */
    fun popCurrentFragment(
        enterAnimation: Int = 0,
        exitAnimation: Int = 0
    ): Boolean
}
