/*
 * Once a fragment transition finishes, hides every added MainFragment held by the search
 * fragment's parent fragment manager; the start, pause, resume and cancel callbacks do nothing.
 */
package com.cynenix.searchui

import androidx.transition.Transition
import com.cynenix.mobility.screens.main.MainFragment

class HideMainFragmentsTransitionListener(private val fragment: SearchFragment) : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
    override fun onTransitionCancel(transition: Transition) = Unit
    /**
     * Only MainFragments that are still added are hidden, and each one gets its own transaction.
     */
    override fun onTransitionEnd(transition: Transition) {
        // hide the main fragment once the transition has finished
        fragment.parentFragmentManager
                .fragments
                .filterIsInstance(MainFragment::class.java)
                .filter { fragment -> fragment.isAdded }
                .forEach { mainFragment ->
                    fragment.parentFragmentManager.beginTransaction().apply {
                        // commit() schedules the hide asynchronously, so the fragment is not yet
                        // hidden when this method returns.
                        hide(mainFragment)
                        commit()
                    }
                }
    }

}
