package com.cynenix.mobility.screens.main.bottomnavigation

import androidx.fragment.app.Fragment

/**
 * Gives the [CynenixBottomNavigationFragmentManager] its tabs: how many there are, the root
 * fragment of each, and a call when the back stack of a tab other than the first reached its root.
 */
interface RootFragmentProvider {

    fun count(): Int

    fun getRootFragment(index: Int): Fragment

    fun onRootFragmentReached()
}
