/*
 * Shows the trip connections found for an origin and destination and lets the user refine them.
 * The presenter's sdk drives searches: swipe-to-refresh reruns its stored request, and picking a
 * time in the dialog copies that request with a new departure or arrival time and starts it. The
 * presenter then calls back through the ConnectionsView methods, which switch among the loading,
 * empty and list views and hand TripViewModel items to ConnectionsAdapter. The adapter reports
 * taps back through OnTripListener, leading to trip details, external deeplinks, booking, or
 * loading earlier and later trips. A self-removing data observer, armed only for results without a
 * load-more type, scrolls past the load-earlier row once new items arrive.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixtatia.datetimepicker.formatters.SearchTimeFormatter
import com.ixtatia.datetimepicker.listener.OnTimeSelectedListener
import com.ixtatia.datetimepicker.widget.TripDataPickerDialog
import com.google.android.material.snackbar.Snackbar
import com.cynenix.msp.book.Bookable
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.pay.PaySdk
import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.MultiModalBookable
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.stationmonitor.asJson
import com.cynenix.publictransport.screens.trip.Deeplink
import com.cynenix.publictransport.screens.trip.Trip
import com.cynenix.publictransport.screens.trip.connections.LoadMoreType.EARLIER
import com.cynenix.publictransport.screens.trip.connections.LoadMoreType.LATER
import com.cynenix.publictransport.screens.trip.detail.TripDetailContainerFragment
import com.cynenix.search.model.Place

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.OffsetDateTime
import javax.inject.Inject

import timber.log.Timber

class ConnectionsFragment : DaggerMVPFragment<ConnectionsView, ConnectionsPresenter>(), ConnectionsView, OnTripListener, OnTimeSelectedListener {
  private val listObserver = ListObserver()
  /**
   * True while listObserver is attached to the adapter. onViewCreated uses it to re-attach the
   * observer to a newly built adapter, and onDestroyView uses it to detach.
   */
  private var isDataObserverRegistered = false
  private lateinit var connectionsAdapter: ConnectionsAdapter
  /**
   * After a time pick at most one of departure and arrival is set, because onTimeSelected clears
   * the other; both stay null until the first pick.
   */
  private var departure: Calendar? = null
  private var arrival: Calendar? = null
  /**
   * Read from the fragment arguments. A changed time starts a new search only when both origin and
   * destination are present.
   */
  private var origin: Place? = null
  private var destination: Place? = null
  lateinit var timePicker: TripDataPickerDialog
  @Inject lateinit var searchTimeFormatter: SearchTimeFormatter
  @Inject lateinit var paySdk: PaySdk
  /**
   * Booking SDKs keyed by provider; onPriceClicked looks up each trip's provider here.
   */
  @Inject lateinit var mspSdks: Map<String, Bookable>
  @Inject lateinit var drawableDelegate: DrawableDelegate

  /**
   * Fires on the first insertion after being armed. It detaches itself and clears the flag so it
   * runs once per arming, then scrolls so the first trip sits at the top.
   */
  private inner class ListObserver : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
      connectionsAdapter.unregisterAdapterDataObserver(listObserver)
      isDataObserverRegistered = false
      val layoutManager = requireView().findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView)
          .layoutManager as LinearLayoutManager
      // position 0 holds the load-earlier item, so scroll to the first trip
      layoutManager.scrollToPositionWithOffset(1, 0)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Without arguments, origin and destination stay null, and picking a time then never starts a
    // search.
    arguments?.apply {
      origin = getSerializable("origin") as Place?
      destination = getSerializable("destination") as Place?
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      inflater.inflate(R.layout.publictransport_fragment_connections, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // set up list adapter
    view.findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView).apply {
      layoutManager = LinearLayoutManager(this@ConnectionsFragment.context)
    }
    // A new adapter is built for each view. If a fresh result armed the observer before the old
    // view was destroyed, the observer is attached to this adapter as well.
    connectionsAdapter =
        ConnectionsAdapter(this, this, paySdk, drawableDelegate)
    if (isDataObserverRegistered) connectionsAdapter.registerAdapterDataObserver(listObserver)
    view.findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView).apply {
      adapter = connectionsAdapter
    }

    // setup UI handlers
    view.findViewById<SwipeRefreshLayout>(R.id.connectionsSwipeRefreshLayout)
        .setOnRefreshListener {
          // Reruns the last stored request. When no request is stored, nothing is started.
          presenter.run {
            sdk.searchTripRequest?.let(sdk::startTripSearch)
          }
        }
    // This handler only runs after onViewCreated returns, by which time timePicker has been
    // assigned below. The check skips show while the picker is already visible.
    view.findViewById<LinearLayout>(R.id.timePickerLayout)
          .setOnClickListener { if (!timePicker.isVisible) timePicker.show(childFragmentManager, null) }

    // Starts the picker at the last chosen departure, else the last arrival, else now.
    val initialTime = departure ?: arrival ?: Calendar.getInstance()
    timePicker = TripDataPickerDialog.newInstance(
        null, initialTime, null,
        true, true)
    view.findViewById<TextView>(R.id.timePickerText).setText(R.string.label_current_timeposition)

    view.findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
      // Remembers whether the list could scroll up at the last state change, so elevation is only
      // changed when that flips.
      var oldState = false
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // lift the time picker bar while the list is scrolled away from the top
        recyclerView.canScrollVertically(-1).also {
          if (it != oldState) {
            oldState = it
            getView()?.findViewById<LinearLayout>(R.id.timePickerLayout)?.apply {
              elevation = if (it) this@ConnectionsFragment.resources.getDimension(R.dimen.theme_elevation_content_default) else 0f
            }
          }
        }
      }
    })
  }

  /**
   * Swipe refresh is disabled while the fragment is paused and re-enabled in onResume.
   */
  override fun onPause() {
    super.onPause()
    requireView().findViewById<SwipeRefreshLayout>(R.id.connectionsSwipeRefreshLayout)
      .isEnabled =  false
  }

  override fun onResume() {
    super.onResume()
    requireView().findViewById<SwipeRefreshLayout>(R.id.connectionsSwipeRefreshLayout)
        .isEnabled =  true
  }

  override fun onDestroyView() {
    if (isDataObserverRegistered) connectionsAdapter.unregisterAdapterDataObserver(listObserver)
    super.onDestroyView()
  }

  override fun onTimeSelected(selectedTime: Calendar, isDeparture: Boolean) {
    requireView().findViewById<TextView>(R.id.timePickerText).apply {
      searchTimeFormatter!!.let {
        val thisDay = Calendar.getInstance()
        // A time on today's date shows as e.g. 9:05. A time on any other day shows as e.g. 3 Mar,
        // 9:05, with the month name taken from the default locale.
        val dateFormat = if (selectedTime[Calendar.ERA] == thisDay[Calendar.ERA] &&
            selectedTime[Calendar.YEAR] == thisDay[Calendar.YEAR] &&
            selectedTime[Calendar.DAY_OF_YEAR] == thisDay[Calendar.DAY_OF_YEAR]) {
          SimpleDateFormat("H:mm", Locale.getDefault())
        } else {
          SimpleDateFormat("d MMM, H:mm", Locale.getDefault())
        }
        // Formats in the picked Calendar's own zone, so the label shows the chosen wall-clock time
        // rather than the device zone's.
        dateFormat.timeZone = selectedTime.timeZone
        text = dateFormat.format(selectedTime.time)
      }
    }

    // Choosing one kind of time clears the other, so the request carries either a departure or an
    // arrival, never both.
    if (isDeparture) {
      requireView().findViewById<TextView>(R.id.timePickerButton).text = getString(R.string.departure_label)
      departure = selectedTime
      arrival = null
    } else {
      requireView().findViewById<TextView>(R.id.timePickerButton).text = getString(R.string.arrival_label)
      arrival = selectedTime
      departure = null
    }

    if (origin != null && destination != null) {
      val newRequest = presenter.run {
        val departure = departure
        val arrival = arrival
        // Each Calendar is converted through ThreeTenBP, keeping its time zone; the side that was
        // cleared stays null.
        sdk.departureTime = departure?.let(DateTimeUtils::toZonedDateTime)?.toOffsetDateTime()
        sdk.arrivalTIme = arrival?.let(DateTimeUtils::toZonedDateTime)?.toOffsetDateTime()
        // With no stored request the copy is null: nothing is started and the stored request is
        // left as it is. Otherwise the new request is started and then saved back below, so later
        // refreshes reuse it.
        sdk.searchTripRequest?.copy(
            departure = departure?.let(DateTimeUtils::toZonedDateTime)?.toOffsetDateTime(),
            arrival = arrival?.let(DateTimeUtils::toZonedDateTime)?.toOffsetDateTime())?.also {
          sdk.startTripSearch(it)
        }
      }
      newRequest?.let { presenter.sdk.searchTripRequest = it }
    }
  }

  override fun onLoadMoreTrips(providerId: String, departureTime: OffsetDateTime, type: LoadMoreType?) {
    // A null type is ignored. Otherwise the presenter loads the requested kind of extra trips for
    // that provider and time.
    type?.let { presenter.startLoadMoreTrips(providerId, departureTime, it) }
  }

  override fun onTripClicked(trip: Trip) {
    if (activity != null) {
      // The navigation host is sought on the context, then the activity, then the parent fragment.
      // If none of them implements FragmentNavigation, an IllegalStateException is thrown.
      val navigation = when {
        context is FragmentNavigation -> context as FragmentNavigation
        activity is FragmentNavigation -> activity as FragmentNavigation
        parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
        else -> throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the ${FragmentNavigation::class.java.simpleName} interface")
      }
      // The detail screen receives the serialized trip with EXTRA_LOCAL set to false.
      navigation.pushFragment(TripDetailContainerFragment().apply {
        arguments = Bundle().apply {
          putSerializable("EXTRA_TRIP", trip)
          putBoolean("EXTRA_LOCAL", false)
        }
      })
    }
  }

  override fun onDeeplinkClicked(deeplink: Deeplink) {
    activity?.let { activity ->
      val appUri = Uri.parse(deeplink.app)
      val storeUri = Uri.parse(deeplink.store)

      // Create intent
      val intent = Intent(Intent.ACTION_VIEW, appUri).also {
        // If app is installed (i.e. there is something that can handle the scheme) handle it
        if (it.resolveActivity(activity.packageManager) != null) {
          it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Else, go to the store
        else {
          it.action = Intent.ACTION_VIEW
          it.data = storeUri
        }
      }

      // Start activity
      activity.startActivity(intent)
    }
  }

  override fun onPriceClicked(trip: Trip) {
    // Booking starts only if the trip has a fare and the SDK registered for its provider is a
    // MultiModalBookable; otherwise the tap does nothing. The initial state is passed as JSON, or
    // null when the fare has none.
    trip.fare?.let { fare ->
      (mspSdks.get(trip.provider) as? MultiModalBookable)?.let {
        it.startBooking("trip", fare.agency, fare.initialVmState?.asJson())
      }
    }
  }

  override fun showProgress(show: Boolean) {
    // Both the empty view and the list are hidden on every call. When loading ends, only the
    // spinners stop; the list becomes visible again only through showTripResults.
    requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).isGone = true
    requireView().findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView).isGone = true
    requireView().findViewById<View>(R.id.fragmentConnectionsLoading).isVisible = show
    if (!show) {
      requireView().findViewById<SwipeRefreshLayout>(R.id.connectionsSwipeRefreshLayout)
          .run { isRefreshing = false }
    }
  }

  override fun showError(error: Throwable) {
    // An api exception shows its own message under the error title. Any other error is logged and
    // shows the generic description.
    if (error is CynenixApiException) {
      requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).findViewById<TextView>(R.id.publictransportConnectionMasterEmptyConnectionTitle)
          .text = getString(R.string.publictransport_connectionmaster_label_error_title)
      requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).findViewById<TextView>(R.id.publictransportConnectionMasterEmptyConnectionDescription)
          .text = error.message
    } else {
      Timber.e(error)
      requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).findViewById<TextView>(R.id.publictransportConnectionMasterEmptyConnectionTitle)
          .text = getString(R.string.publictransport_connectionmaster_label_error_title)
      requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).findViewById<TextView>(R.id.publictransportConnectionMasterEmptyConnectionDescription)
          .text = getString(R.string.publictransport_connectionmaster_label_error_description)
    }
    visualizeEmptyView()
  }

  override fun showTripResults(tripResponse: TripResponse.Success) {
    requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).isGone = true
    requireView().findViewById<View>(R.id.fragmentConnectionsLoading).isGone = true
    requireView().findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView).isVisible = true
    // A result with no load-more type arms the observer, so the list scrolls past the load-earlier
    // row once items land. A load-more result disarms it, so adding earlier or later trips does
    // not jump to the first trip.
    if (tripResponse.type == null && !isDataObserverRegistered) {
      isDataObserverRegistered = true
      connectionsAdapter.registerAdapterDataObserver(listObserver)
    }
    else if (tripResponse.type != null && isDataObserverRegistered) {
      isDataObserverRegistered = false
      connectionsAdapter.unregisterAdapterDataObserver(listObserver)
    }
    // Each trip is wrapped in a TripViewModel, and the adapter's list is replaced with these.
    connectionsAdapter.submitList(tripResponse.trips.map { TripViewModel(it) })
  }

  override fun showNoConnectionsEmptyView() {
    requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).findViewById<TextView>(R.id.publictransportConnectionMasterEmptyConnectionTitle)
        .text = getString(R.string.publictransport_connectionmaster_label_no_results_title)
    requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).findViewById<TextView>(R.id.publictransportConnectionMasterEmptyConnectionDescription)
        .text = getString(R.string.publictransport_connectionmaster_label_no_results_description)
    visualizeEmptyView()
  }

  override fun showErrorWhileLoadingMoreTrips(error: Throwable, type: LoadMoreType?) {
    // A non-null type first rebinds that load-more row, so it reflects the current loading state.
    type?.let { syncLoadMoreButtonState(it) }
    if (error is CynenixApiException) {
      // An api exception without a message shows an empty snackbar text.
      Snackbar.make(requireNotNull(getView()), error.message ?: "", Snackbar.LENGTH_SHORT).show()
    }
    else {
      Timber.e(error)
      Snackbar.make(requireNotNull(getView()), R.string.publictransport_connectiontionmaster_failed_loading_additional_trips, Snackbar.LENGTH_SHORT).show()
    }
  }

  override fun showNoMoreTripsErrorMessage(type: LoadMoreType?) {
    connectionsAdapter.run {
      when (type) {
        // Marks that side as exhausted, then keeps only TripViewModel rows, dropping every other
        // kind of row, and resubmits the list.
        EARLIER -> doEarlierTripsExist = false
        LATER -> doLaterTripsExist = false
        null -> Unit
      }
      items = items.filterIsInstance<TripViewModel>()
      submitList(items)
    }
    Snackbar.make(requireNotNull(getView()), R.string.publictransport_connectiontionmaster_no_additional_trips_found, Snackbar.LENGTH_SHORT).show()
  }

  /**
   * requireNotNull throws IllegalArgumentException if the relay holds no value yet.
   */
  override val isEarlierTripsBeingLoaded get() = requireNotNull(presenter.isEarlierTripsBeingLoadedRelay.value)

  override val isLaterTripsBeingLoaded get() = requireNotNull(presenter.isLaterTripsBeingLoadedRelay.value)

  override fun syncLoadMoreButtonState(type: LoadMoreType) {
    // The earlier row is position 0 and the later row is the last position, e.g. 11 when the
    // adapter holds 12 items. notifyItemChanged rebinds only that row.
    connectionsAdapter.notifyItemChanged(when (type) {
      EARLIER -> 0
      LATER -> connectionsAdapter.itemCount - 1
    })
  }

  /**
   * Used by showError and showNoConnectionsEmptyView after they set the title and description.
   */
  private fun visualizeEmptyView() {
    requireView().findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView).isGone = true
    requireView().findViewById<View>(R.id.fragmentConnectionsLoading).isGone = true
    requireView().findViewById<View>(R.id.fragmentConnectionsEmpty).isVisible = true
  }

  companion object
}
