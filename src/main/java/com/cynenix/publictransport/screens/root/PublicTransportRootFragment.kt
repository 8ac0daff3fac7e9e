/*
 * Hosts one child screen for the selected public-transport point and switches between a station
 * monitor and a park-and-ride view. onCreateView shows the station monitor first. While the
 * fragment is started, each point from the searchable's relay picks the child by its first vehicle
 * type, and that subscription ends at ON_STOP. Visibility callbacks go to each child that
 * implements LifecycleImpairedFragment.
 */
package com.cynenix.publictransport.screens.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.cynenix.utils.autoDispose
import com.cynenix.navigation.LifecycleImpairedFragment
import com.cynenix.publictransport.PublicTransportMapSearchable
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.PublicTransportPoint
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorFragment
import com.cynenix.publictransport.screens.stationmonitor.parkandride.ParkAndRideFragment
import dagger.android.support.DaggerFragment
import io.reactivex.Scheduler
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class PublicTransportRootFragment : DaggerFragment(), LifecycleImpairedFragment {
  @Inject lateinit var ioScheduler: Scheduler
  @Inject lateinit var mainScheduler: Scheduler
  @Inject lateinit var publicTransportMapSearchable: PublicTransportMapSearchable

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(
        R.layout.publictransport_root_fragment,
        container,
        false
    )

    displayStationMonitorFragment()

    return view
  }

  private fun displayStationMonitorFragment() {
    replaceFragment("stationMonitor") { StationMonitorFragment() }
  }

  /**
   * Helper to replace the fragment with the given [tag] in the publictransport_root fragment container.
   * @param tag String, hopefully unique for each fragment
   * @param factory Lambda, creating a fragment if not already there to use. Prevents multiple instances of fragments
   */
  fun <T : Fragment> replaceFragment(tag: String, factory: () -> T) {
    // The factory runs only when no fragment is registered under the tag, so a found instance is
    // reused instead of a second one being created.
    val fragment = childFragmentManager.findFragmentByTag(tag) ?: factory()
    // check if it's already there, if we want to replace it...
    if (fragment.isAdded) {
      return
    }

    // Committing now attaches the fragment before onFragmentVisible is called on the next line,
    // and allowing state loss lets the swap run after state has been saved.
    childFragmentManager.beginTransaction()
        .replace(R.id.publictransport_root, fragment, tag)
        .commitNowAllowingStateLoss()
    (fragment as? LifecycleImpairedFragment)?.onFragmentVisible()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * This only forwards while the fragment is added, because childFragmentManager throws when the
   * fragment is not attached to a host.
   */
  override fun onFragmentHidden() {
    if (isAdded) {
      childFragmentManager.fragments.forEach { childFragment ->
        (childFragment as? LifecycleImpairedFragment)?.onFragmentHidden()
      }
    }
  }

  override fun onFragmentVisible() {
    if (isAdded) {
      childFragmentManager.fragments.forEach { childFragment ->
        (childFragment as? LifecycleImpairedFragment)?.onFragmentVisible()
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // The callback is observed on mainScheduler because it performs fragment transactions.
    val disposable = publicTransportMapSearchable.selectedPointRelay
        .hide()
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
        .subscribe({ point ->
          val vehicleTypes = (point as PublicTransportPoint).providerData.vehicleTypes
          // Only the first vehicle type decides, after upper-casing with Locale.US, so
          // ["park_and_ride","BUS"] shows park-and-ride and an empty list shows the station
          // monitor.
          if (vehicleTypes.size > 0 && vehicleTypes[0].toUpperCase(Locale.US) == "PARK_AND_RIDE") {
            replaceFragment("parkAndRide") { ParkAndRideFragment() }
          } else {
            displayStationMonitorFragment()
          }

        }, { error ->
          Timber.e(error)
        })
    // Disposed once the fragment is stopped
    disposable.autoDispose(this, Lifecycle.Event.ON_STOP)
  }

  companion object
}
