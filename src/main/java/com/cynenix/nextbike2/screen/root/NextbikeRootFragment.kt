/*
 * Shows one child screen at a time in the nextbike_root container and switches it as the map's
 * selected point changes. onCreateView first shows an empty-state screen, then observes
 * selectedPoint. A null selection restores the empty state, a VehiclePoint opens a detail screen
 * and a StationPoint a station screen, each given the pair's second value. A second observer
 * forwards walk values to whichever tagged screen exists.
 */
package com.cynenix.nextbike2.screen.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.firebase.database.Transaction
import com.cynenix.eventtracking.EventTracking
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.screens.empty.EmptyStateFragment
import com.cynenix.nextbike2.NextbikeMapSearcheable
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.screen.WalkUpdatable
import com.cynenix.nextbike2.screen.details.NextbikeDetailFragment
import com.cynenix.nextbike2.screen.station.NextbikeStationFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.utils.observe

import dagger.android.support.DaggerFragment

import javax.inject.Inject

class NextbikeRootFragment : DaggerFragment(), OnVehicleClickedListener {

    @Inject
    lateinit var nextbikeMapSearcheable: NextbikeMapSearcheable

    /**
     * Wraps the clicked model directly in a success response, so no lookup is needed before the
     * detail screen opens.
     */
    override fun clicked(detailVehicleModel: DetailVehicleModel) {
        val fragment = getVehicleFragment()
        childFragmentManager.beginTransaction()
            .replace(
                R.id.nextbike_root,
                fragment,
                TAG_NEXTBIKE_VEHICLE_FRAGMENT
            ).commit()
        // commit() only schedules the transaction, so the state goes straight to the new instance,
        // not through the fragment manager.
        fragment.pushCurrentState(PointsDetailResponse.SuccessVehicle(detailVehicleModel))
    }

    /**
     * Each call logs a detail-screen event and returns a fresh instance, so both vehicle paths
     * track once per screen shown.
     */
    fun getVehicleFragment(): NextbikeDetailFragment {
        EventTracking.createEvent("MSP nextbike detail screen").track()
        return NextbikeDetailFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Gives the container content before the first selection arrives.
        replaceFragment(TAG_NEXTBIKE_EMPTY_FRAGMENT) {
            EmptyStateFragment.newInstance(MspCategoryType.BikeSharing)
        }
        nextbikeMapSearcheable.selectedPoint.observe(viewLifecycleOwner) { pair ->

            if (pair == null) {
                // A cleared selection reuses the empty-state tag, so any instance still held under
                // it is passed on for reuse.
                replaceFragment(TAG_NEXTBIKE_EMPTY_FRAGMENT) {
                    EmptyStateFragment.newInstance(MspCategoryType.BikeSharing)
                }
            } else {
                val point = pair.first
                val pointInfo = pair.second
                when (point) {
                    is VehiclePoint -> {
                        val fragment = getVehicleFragment()
                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.nextbike_root,
                                fragment,
                                TAG_NEXTBIKE_VEHICLE_FRAGMENT
                            ).commit()
                        fragment.pushCurrentState(pointInfo)
                    }
                    is StationPoint -> {
                        EventTracking.createEvent("MSP nextbike station overview").track()
                        val fragment = NextbikeStationFragment()
                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.nextbike_root,
                                fragment,
                                TAG_NEXTBIKE_STATION_FRAGMENT
                            ).commit()
                        // Unlike the vehicle screen, the station screen takes its details through
                        // its detailResponseSubject.
                        fragment.detailResponseSubject.onNext(pointInfo)
                    }
                }
            }
        }

        // The vehicle screen is checked first; while only the empty state is shown, both lookups
        // return null and the walk is dropped.
        nextbikeMapSearcheable.selectedPointWalk.observe(viewLifecycleOwner) { walk ->
            val fragment =
                childFragmentManager.findFragmentByTag(TAG_NEXTBIKE_VEHICLE_FRAGMENT) as? WalkUpdatable
                    ?: childFragmentManager.findFragmentByTag(
                        TAG_NEXTBIKE_STATION_FRAGMENT
                    ) as? WalkUpdatable
            fragment?.updateWalk(walk)
        }
        return inflater.inflate(R.layout.nextbike_root_fragment, container, false)
    }

    /**
     * Passes whatever fragment is under the tag (null if none) and the factory to
     * Transaction.recreateFragmentIfRequired, then places the result in nextbike_root under the
     * same tag and returns it.
     */
    fun <T : Fragment> replaceFragment(tag: String, factory: () -> T): T {
        val fragment: T = Transaction.recreateFragmentIfRequired(
            childFragmentManager.findFragmentByTag(
                tag
            ), factory
        )
        childFragmentManager.beginTransaction().replace(R.id.nextbike_root, fragment, tag).commit()
        return fragment
    }


    companion object {
        /**
         * The walk observer searches for the vehicle and station tags, so changing either one
         * stops walk updates.
         */
        const val TAG_NEXTBIKE_VEHICLE_FRAGMENT = "nextbikeVehicleFragment"
        const val TAG_NEXTBIKE_STATION_FRAGMENT = "nextbikeStationFragment"
        const val TAG_NEXTBIKE_EMPTY_FRAGMENT = "nextbikeEmptyFragment"
    }
}
