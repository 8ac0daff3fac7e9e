/*
 * Runs the on-demand main screen as a fragment inside another navigation host rather than its own
 * activity. Closing pops it through whichever of context, activity or parent fragment implements
 * FragmentNavigation, checked in that order, using a fade-in and slide-down animation. The toolbar
 * methods install the given toolbar as the activity's support action bar with an empty title and
 * an up button, and swap the up indicator drawable.
 */
package com.cynenix.ondemand.rider.screens.main

import android.graphics.drawable.Drawable

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import com.cynenix.msp.R
import com.cynenix.navigation.FragmentNavigation

class OnDemandBottomNavigationFragment : OnDemandMainFragment() {

    companion object {
        init {
            // Runs once when the class is first loaded and lets AppCompat inflate vector drawables
            // referenced from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun terminate() {
        if (context is FragmentNavigation) {
            (context as FragmentNavigation).popCurrentFragment(
                R.anim.theme_fade_in,
                R.anim.theme_slide_out_down
            )
        } else if (activity is FragmentNavigation) {
            (activity as FragmentNavigation).popCurrentFragment(
                R.anim.theme_fade_in,
                R.anim.theme_slide_out_down
            )
        } else if (this.parentFragment is FragmentNavigation) {
            (parentFragment as FragmentNavigation).popCurrentFragment(
                R.anim.theme_fade_in,
                R.anim.theme_slide_out_down
            )
        } else {
            // Reached only when none of the three implements FragmentNavigation, so the fragment
            // has no way to remove itself.
            throw IllegalStateException(
                "The Activity or the ParentFragment using this fragment must implement " +
                        "the ${FragmentNavigation::class.java} interface"
            )
        }
    }

    /**
     * Requires the fragment to be attached to an AppCompatActivity; requireActivity throws when
     * detached and the cast fails for any other activity type.
     */
    override fun setToolbar(toolbar: Toolbar) {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)

        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            title = ""
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun setActionBarHomeAsUpIndicator(drawable: Drawable?) {
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setHomeAsUpIndicator(drawable)
        }
    }
}
