/*
 * Adapts public transport to the host's map, suggestion, trip search and booking interfaces: it
 * supplies a display name, icon, Moshi adapters and fragments, turns ticket bookings into book
 * items, and opens one of two ticket option activities chosen by a feature flag. A trip search
 * stores its request, disposes any earlier subscription and publishes Loading, a result or a
 * Failure to a behavior relay handed back to the caller. The interactor reports more states back
 * through acceptState and acceptLoadMoreTripsState into two further relays. Construction registers
 * an activity lifecycle callback on the application.
 */
package com.cynenix.publictransport

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.cynenix.featureflags.FeatureFlagHandler
import com.google.firebase.database.Transaction
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.book.historical.HistoricalBooking
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.network.parse.OffsetDateTimeAdapter
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.injection.PublicTransportModule
import com.cynenix.publictransport.lifecycle.PublicTransportActivityLifeCycle
import com.cynenix.publictransport.models.PublicTransportBookItem
import com.cynenix.publictransport.models.parser.CurrencyParser
import com.cynenix.publictransport.models.ticket.TicketHistoricalBooking
import com.cynenix.publictransport.screens.root.PublicTransportRootFragment
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivity
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivityOld
import com.cynenix.publictransport.screens.trip.connections.ConnectionsFragment
import com.cynenix.publictransport.screens.trip.connections.TripResponse
import com.cynenix.publictransport.screens.trip.connections.TripResponseHandler
import com.cynenix.publictransport.screens.trip.connections.TripSearchInteractor
import com.cynenix.publictransport.vendingmachine.model.parser.StateAdapter
import com.cynenix.search.MspCategoryType
import com.cynenix.search.SuggestionSearchable
import com.cynenix.search.map.MapProvider
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.model.Place
import com.cynenix.search.model.parser.LocationAdapter
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Calendar

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.OffsetDateTime

import timber.log.Timber

@SuppressLint("CheckResult")
class GenericPublictransportMspSdk(private val application: Application, private val drawableDelegate: DrawableDelegate, internal val tripSearchInteractor: TripSearchInteractor, private val ptConfig: PublictransportConfiguration, private val publicTransportMapSearchable: PublicTransportMapSearchable, private val featureFlag: dagger.Lazy<FeatureFlagHandler>, publicTransportActivityLifeCycle: PublicTransportActivityLifeCycle) : MapSearchable, SuggestionSearchable, TripSearchable, MultiModalBookable, TripResponseHandler {

    /**
     * requireNotNull throws IllegalArgumentException during construction when the configuration
     * has no book type.
     */
    override val bookingType: ActiveBookType = requireNotNull(ptConfig.bookType)
    /**
     * Holds the fragment last returned by searchContent; it is passed back to
     * recreateFragmentIfRequired on the next call.
     */
    private var connectionsFragment: ConnectionsFragment? = null
    /**
     * A BehaviorRelay replays the latest trip response to new subscribers, while the PublishRelay
     * below forwards only responses accepted after subscription.
     */
    val tripSearchRelay = BehaviorRelay.create<TripResponse>()
    val loadMoreTripsRelay = PublishRelay.create<TripResponse>()
    /**
     * Returned from every startTripSearch call, so a late subscriber still receives the latest
     * Loading, result or Failure.
     */
    private val tripSearchResultRelay = BehaviorRelay.create<TripSearchResult>()

    /**
     * Written by startTripSearch(origin, destination) and read by searchContent to seed the
     * fragment's arguments.
     */
    var searchTripRequest: SearchTripRequest? = null
    /**
     * Both times are read when the next search starts; changing them does not affect a search
     * already running.
     */
    var departureTime: OffsetDateTime? = null
    var arrivalTIme: OffsetDateTime? = null

    init {
        application.registerActivityLifecycleCallbacks(publicTransportActivityLifeCycle)
    }

    override fun displayName(): String {
        return ptConfig.displayName
    }

    override fun getBookItems(activeBooking: ActiveBooking): List<ActiveBookItem> {
        // The cast is unchecked, so any other ActiveBooking type throws ClassCastException, and
        // first() throws when the ticket list is empty. Only the first ticket's agency picks the
        // icon URL; a null agency leaves it null.
        val details = activeBooking as TicketBooking
        val iconUrl = details.tickets.first().data.agency?.let {
            ptConfig.bookIconUrl(it)
        }

        return listOf(
            PublicTransportBookItem(
                details,
                application,
                ptConfig.bookIcon,
                bookIconUrl = iconUrl
            )
        )
    }

    override fun getBookItems(historicalBooking: HistoricalBooking): List<ActiveBookItem> {
        val historicTicketBooking = historicalBooking as TicketHistoricalBooking
        // Rebuilt from id and tickets so historical items are shown through the same TicketBooking
        // type as active ones.
        val ticketBooking = TicketBooking(
            historicTicketBooking.booking.id,
            historicTicketBooking.booking.tickets
        )
        // Only bookings with an initial vending machine state can be reopened
        val ticket = if (historicTicketBooking.booking.action?.initialVmState != null) {
            // The item receives the booking's action paired with this instance as
            // historicalBookingActionPair.
            Pair(historicTicketBooking.booking.action, this)
        } else {
            null
        }
        val iconUrl =
            historicTicketBooking.booking.tickets.first().data.agency?.let {
                ptConfig.bookIconUrl(it)
            }

        return listOf(
            PublicTransportBookItem(
                ticketBooking,
                application,
                ptConfig.bookIcon,
                historicalBookingActionPair = ticket,
                bookIconUrl = iconUrl
            )
        )
    }

    override fun icon(): Drawable {
        return drawableDelegate.getDrawable(R.drawable.msp_ic_public_transport)
    }

    /**
     * The polymorphic factory chooses the HistoricalBooking subtype from the JSON "service" field;
     * only "wl_tickets" is registered, mapping to TicketHistoricalBooking.
     */
    override fun moshiAdapters(): Collection<Any> {
        return listOf(
            StateAdapter,
            CurrencyParser,
            OffsetDateTimeAdapter,
            LocationAdapter(),
            PolymorphicJsonAdapterFactory.of(
                HistoricalBooking::class.java, "service"
            )
                .withSubtype(
                    TicketHistoricalBooking::class.java, "wl_tickets"
                )
        )
    }

    override fun mspCategoryType(): MspCategoryType {
        return MspCategoryType.PublicTransport
    }

    override fun providerId(): String = publicTransportMapSearchable.providerId()

    /**
     * Only the MapSearchable.MapProvider overloads reach publicTransportMapSearchable; the
     * MapProvider overloads below do nothing.
     */
    override fun onAttach(mapProvider: MapSearchable.MapProvider) {
        publicTransportMapSearchable.onAttach(mapProvider)
    }

    override fun onAttach(provider: MapProvider) {
    }

    override fun onDetach(mapProvider: MapSearchable.MapProvider) {
        publicTransportMapSearchable.onDetach(mapProvider)
    }

    override fun onDetach(provider: MapProvider) {
    }

    override fun content(): Fragment {
        return PublicTransportRootFragment()
    }

    override fun searchContent(): Fragment {
        // Both arguments come from the last search request and are null if no search has run yet.
        connectionsFragment = Transaction.recreateFragmentIfRequired(connectionsFragment) {
            ConnectionsFragment().apply {
                arguments = Bundle(2).apply {
                    putSerializable("destination", searchTripRequest?.destination)
                    putSerializable("origin", searchTripRequest?.origin)
                }
            }
        }
        return connectionsFragment as ConnectionsFragment
    }

    override fun canContinueBooking(): Boolean {
        return true
    }

    override fun startBooking(source: String, agencyId: String, payload: String?, providerId: String?) {
        // The flag is read on every call and defaults to false, which selects the old activity.
        // The two branches build the same extras, except that the new activity also gets "source".
        val intent = if (featureFlag.get().getValue(PublicTransportModule.FEATURE_FLAG_REACT_NATIVE_VM, default = false)) {
            // An explicit providerId wins over the configured one.
            val providerId = providerId ?: ptConfig.providerId
            val context = application
            val userRequirements = ptConfig.userRequirements
            val payRequirements = ptConfig.payRequirements

            Intent(
                context,
                TicketOptionActivity::class.java
            )
                .apply {
                    val bundle = Bundle().apply {
                        putString("source", source)
                        putString("provider", providerId)
                        putString("agency_id", agencyId)
                        payload?.let {
                            putString("payload", payload)
                        }
                        userRequirements?.let {
                            putSerializable("user-requirements", it)
                        }
                        payRequirements?.let {
                            putSerializable("pay-requirements", it)
                        }
                    }
                    // All values travel nested in one bundle under "bundle-extra" rather than as
                    // top-level extras.
                    putExtra("bundle-extra", bundle)
                }
        } else {
            val providerId = providerId ?: ptConfig.providerId
            val context = application
            val userRequirements = ptConfig.userRequirements
            val payRequirements = ptConfig.payRequirements

            Intent(
                context,
                TicketOptionActivityOld::class.java
            )
                .apply {
                    val bundle = Bundle().apply {
                        putString("provider", providerId)
                        putString("agency_id", agencyId)
                        payload?.let {
                            putString("payload", payload)
                        }
                        userRequirements?.let {
                            putSerializable("user-requirements", it)
                        }
                        payRequirements?.let {
                            putSerializable("pay-requirements", it)
                        }
                    }
                    putExtra("bundle-extra", bundle)
                }
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        intent
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .let { application.startActivity(it) }
    }

    override fun continueBooking(activity: Activity, deeplinkTarget: Uri) {
        // Same flag choice as startBooking. The deeplink goes in as intent data, and SINGLE_TOP
        // with REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
        val intent = if (featureFlag.get().getValue(PublicTransportModule.FEATURE_FLAG_REACT_NATIVE_VM, default = false)) {
            Intent(
                activity,
                TicketOptionActivity::class.java
            )
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .setData(deeplinkTarget)
        } else {
            Intent(
                activity,
                TicketOptionActivityOld::class.java
            )
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .setData(deeplinkTarget)
        }

        activity.startActivity(intent)
    }

    /**
     * Every error yields null.
     */
    override fun handleError(error: ActiveBookError): String? {
        return null
    }

    override fun startTripSearch(origin: Place, destination: Place): Observable<TripSearchResult> {
        // Departure falls back to "now" only if neither time is set. The fallback is computed
        // for each search and is not stored in departureTime.
        val departure = if (departureTime == null && arrivalTIme == null) {
            // Converts the current time in the default zone to an offset time. If only arrivalTIme
            // is set, departure stays null and only the arrival is sent.
            Calendar.getInstance()?.let { DateTimeUtils.toZonedDateTime(it).toOffsetDateTime() }
        } else {
            departureTime
        }

        // The request is stored before the search starts, so searchContent can read its origin and
        // destination.
        SearchTripRequest(origin, destination, departure, arrivalTIme).run {
            searchTripRequest = this
            startTripSearch(this)
        }

        // The same relay comes back on every call, so subscribers from earlier searches also see
        // later results.
        return tripSearchResultRelay
    }

    override fun bottomSheetState(): Observable<ThemeBottomSheetViewBehavior.State>? {
        return null
    }

    override fun acceptState(state: TripResponse) {
        tripSearchRelay.accept(state)
    }

    override fun acceptLoadMoreTripsState(state: TripResponse) {
        loadMoreTripsRelay.accept(state)
    }

    /**
     * Disposing the previous subscription first means only the latest search publishes. Passing
     * this as handler lets the interactor call acceptState and acceptLoadMoreTripsState, and
     * doOnSubscribe emits Loading before any result.
     */
    fun startTripSearch(searchTripRequest: SearchTripRequest) {
        tripSearchDisposable?.dispose()
        tripSearchDisposable = tripSearchInteractor
            .startTripSearch(
                ptConfig.providerId,
                searchTripRequest.origin,
                searchTripRequest.destination,
                searchTripRequest.departure,
                searchTripRequest.arrival,
                this
            )
            .doOnSubscribe { tripSearchResultRelay.accept(TripSearchResult.Loading) }
            .subscribe(
                { tripSearchResultRelay.accept(it) },
                {
                    // The error is turned into a Failure value instead of ending the relay, so
                    // later searches can still publish to it.
                    tripSearchResultRelay.accept(TripSearchResult.Failure(it))
                    Timber.e(it)
                }
            )
    }

    /**
     * Departure and arrival are each optional; both are forwarded to the interactor unchanged.
     */
    data class SearchTripRequest(
        val origin: Place,
        val destination: Place,
        val departure: OffsetDateTime?,
        val arrival: OffsetDateTime?
    )

    /**
     * Holds the running search subscription; null until the first search starts.
     */
    var tripSearchDisposable: Disposable? = null
}
