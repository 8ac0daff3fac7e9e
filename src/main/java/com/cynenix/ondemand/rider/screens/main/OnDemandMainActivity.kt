/*
 * Entry activity for the on-demand rider flow: it wraps its base context for Phrase translations,
 * places one OnDemandMainActivityFragment in its container on first creation, and lets fragments
 * consume back presses. The intent's extras become that fragment's arguments, which is how the
 * checkout intent's trip id and immediate-checkout flag reach it. The nested fragment closes by
 * finishing the activity and sets up its toolbar the same way as the bottom-navigation variant.
 */
package com.cynenix.ondemand.rider.screens.main

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit

import com.cynenix.navigation.BackPressListener
import com.cynenix.ondemand.rider.R
import com.phrase.android.sdk.CustomContextWrapper
import com.phrase.android.sdk.Phrase

import dagger.android.support.DaggerAppCompatActivity

class OnDemandMainActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * Opens the trip [tripId] straight at its checkout, as the trip-update push does.
         */
        fun getCheckOutIntent(context: Context, tripId: String): Intent =
            Intent(context, OnDemandMainActivity::class.java)
                .putExtra("com.cynenix.ondemand.rider.TRIP_ID", tripId)
                .putExtra("com.cynenix.ondemand.rider.IMMEDIATE_CHECKOUT", true)
    }

    /**
     * Wrapping the base context before anything is inflated lets strings resolve through Phrase's
     * translation repository.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            CustomContextWrapper(newBase, Phrase.translationRepository)
        )
    }

    override fun onBackPressed() {
        val fragment: ArrayList<BackPressListener> =
            supportFragmentManager.fragments.mapNotNull {
                it as? BackPressListener
            }.toCollection(ArrayList())
        // any stops at the first listener returning true, so later fragments are not asked; with
        // listeners A returning false and B returning true, the press is consumed.
        val dont = if (fragment.isNotEmpty()) {
            fragment.any { it.onBackPressed() }
        } else {
            false
        }
        if (dont.not()) {
            // Only when no fragment consumed the press is it passed to the dispatcher for the
            // usual handling.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ondemand_rider_activity_main)

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit(false) {
                replace(
                    R.id.odrMainFragmentContainer,
                    OnDemandMainActivityFragment().apply { arguments = intent.extras })
            }
        }
    }

    class OnDemandMainActivityFragment : OnDemandMainFragment() {

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * This fragment is the activity's only content, so closing it ends the whole activity.
         */
        override fun terminate() {
            requireActivity().finish()
        }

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
}
