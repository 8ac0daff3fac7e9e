/*
 * Exposes Nextbike bike sharing to the host app through the Bookable, MapSearchable and
 * TripSearchable contracts. Trip search, bottom-sheet state and plain MapProvider attachment are
 * forwarded to the injected trip searcher. MapSearchable.MapProvider attachment goes to the map
 * searcher instead. Booking support covers display only: a Nextbike active booking becomes one
 * item. Continuing bookings, error messages and historical items are not provided.
 */
package com.cynenix.nextbike2

import android.app.Activity
import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cynenix.clock.Clock
import com.cynenix.msp.book.Bookable
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.book.historical.HistoricalBooking
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.network.parse.ZonedDateTimeAdapter
import com.cynenix.nextbike2.books.NextbikeActiveBooking
import com.cynenix.nextbike2.books.NextbikeActiveBookingItem
import com.cynenix.nextbike2.books.NextbikeActiveBookingList
import com.cynenix.nextbike2.screen.root.NextbikeRootFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.search.map.MapProvider
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import io.reactivex.Observable

class CynenixNextbikeSdk(
    private val application: Application,
    private val nextbikeTripSearcheable: NextbikeTripSearcheable,
    private val nextbikeMapSearcheable: NextbikeMapSearcheable,
    private val clock: Clock,
    ) : Bookable, MapSearchable, TripSearchable {
    /**
     * Created on first read without locking, so concurrent first reads may build it more than
     * once.
     */
    override val bookingType : ActiveBookType by lazy(LazyThreadSafetyMode.NONE) {
        ActiveBookType(
            "nextbike/nextbike",
            NextbikeActiveBookingList::class.java,
            NextbikeActiveBooking::class.java
        )
    }

    /**
     * Each call returns a new root fragment.
     */
    override fun content(): Fragment = NextbikeRootFragment()

    override fun searchContent(): Fragment = nextbikeTripSearcheable.searchContent()

    /**
     * Only the zoned date-time adapter is contributed; the instant, local and offset adapters are
     * not.
     */
    override fun moshiAdapters() : Collection<Any> = listOf(ZonedDateTimeAdapter)

    override fun startTripSearch(origin: Place, destination: Place): Observable<TripSearchResult> {
        return nextbikeTripSearcheable.startTripSearch(origin, destination)
    }

    /**
     * The two onAttach and onDetach overloads are told apart only by the provider type, which
     * decides which searcher receives the call.
     */
    override fun onAttach(mapProvider: MapProvider) {
        nextbikeTripSearcheable.onAttach(mapProvider)
    }

    override fun onDetach(mapProvider: MapProvider) {
        nextbikeTripSearcheable.onDetach(mapProvider)
    }

    override fun onAttach(mapProvider: MapSearchable.MapProvider) {
        nextbikeMapSearcheable.onAttach(mapProvider)
    }

    override fun onDetach(mapProvider: MapSearchable.MapProvider) {
        nextbikeMapSearcheable.onDetach(mapProvider)
    }

    @Suppress("RemoveExplicitTypeArguments")
    override fun bottomSheetState(): Observable<ThemeBottomSheetViewBehavior.State> = nextbikeTripSearcheable.bottomSheetState()

    override fun displayName(): String = "Nextbike"

    override fun canContinueBooking(): Boolean = false

    /**
     * The arguments are ignored, which matches canContinueBooking returning false.
     */
    override fun continueBooking(activity: Activity, deeplinkTarget: Uri) {
    }

    override fun mspCategoryType(): MspCategoryType = MspCategoryType.BikeSharing

    /**
     * requireNotNull throws IllegalArgumentException if the drawable cannot be loaded.
     */
    override fun icon(): Drawable = requireNotNull(ContextCompat.getDrawable(application, R.drawable.nextbike_ic_bike_sharing))

    override fun providerId(): String = "nextbike"

    /**
     * Returning null means no provider-specific error text is given.
     */
    override fun handleError(e: ActiveBookError): String? {
        return null
    }

    /**
     * A NextbikeActiveBooking yields exactly one item built with the shared clock and application.
     * Any other booking type yields an empty list.
     */
    override fun getBookItems(activeBooking: ActiveBooking): List<ActiveBookItem> =
        when(activeBooking) {
            is NextbikeActiveBooking ->
                listOf(NextbikeActiveBookingItem(clock, application, activeBooking))

            else -> emptyList()
        }

    /**
     * Historical bookings never produce items.
     */
    override fun getBookItems(booking: HistoricalBooking): List<ActiveBookItem> {
        return emptyList()
    }
}
