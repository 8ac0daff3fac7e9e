/*
 * Hosts one child container that switches between an empty-state screen and a vehicle-detail
 * screen for a single provider. The provider id comes from the fragment arguments in onCreateView.
 * In onViewCreated it picks that provider's map searchable and follows its selected point: a
 * non-null value shows the detail screen, and null goes back to the empty state. Every switch goes
 * through replaceFragment, which reuses a child already tagged with that name.
 */
package com.cynenix.scootersharing.screen.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.screens.empty.EmptyStateFragment
import com.cynenix.scootersharing.R
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.scootersharing.screen.detail.VehicleFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.utils.observe

import dagger.android.support.DaggerFragment

import javax.inject.Inject

class RootFragment : DaggerFragment() {

    @Inject
    lateinit var mapSearchable: Map<String, @JvmSuppressWildcards ScooterSharingMapSearchable>

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var providerId: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A missing "provider_id" argument makes requireNotNull throw IllegalArgumentException
        // with the message below.
        providerId = requireNotNull(
            arguments?.getString(
                "provider_id"
            )
        )
            { "Can't start ScooterSharing RootFragment without a providerId" }

        return inflater.inflate(R.layout.scooter_sharing_root_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty state is shown first, so it stays on screen when no searchable matches
        // providerId or nothing is selected yet.
        replaceFragment("emptyFragment") {
            EmptyStateFragment.newInstance(
                MspCategoryType.ScooterSharing,
            )
        }

        // With no map entry for providerId, nothing is observed.
        mapSearchable[providerId]?.selectedPointDetail?.let {
            it.observe(viewLifecycleOwner) { scooter ->
                if (scooter != null) {
                    replaceFragment("vehicleFragment") {
                        VehicleFragment().apply {
                            arguments = Bundle().apply { putString("provider_id", providerId) }
                        }
                    }
                    // Tracked for each non-null emission, even when an existing tagged fragment is
                    // reused.
                    EventTracking.createEvent("MSP $providerId detail screen").track()
                } else
                    replaceFragment("emptyFragment") {
                        EmptyStateFragment.newInstance(
                            MspCategoryType.ScooterSharing,
                        )
                    }
            }
        }
    }

    fun <T : Fragment> replaceFragment(tag: String, factory: () -> T) {
        // The factory runs only when no child has this tag, so its arguments are set only on first
        // creation.
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: factory.invoke()
        childFragmentManager.beginTransaction()
            .replace(R.id.scooterSharingRoot, fragment, tag)
            .commitNowAllowingStateLoss()
    }

    companion object {
        /** The screen of [providerId]'s scooters on the map. */
        fun newInstance(providerId: String) = RootFragment().apply {
            // The key must match the one read in onCreateView.
            arguments = Bundle().apply { putString("provider_id", providerId) }
        }
    }
}
