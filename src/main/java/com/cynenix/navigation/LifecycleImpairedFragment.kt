package com.cynenix.navigation

/**
 * A fragment that stays resumed while another one covers it (a page of a pager, a tab) and is
 * told instead when it is hidden and shown again.
 */
interface LifecycleImpairedFragment {

    fun onFragmentHidden()

    fun onFragmentVisible()
}
