/*
 * Adapts the on-demand rider feature to the app's booking, trip-search and map-search contracts.
 * Trip and map searching are forwarded to the injected searchables, while every booking call is
 * answered here. The booking type pairs a fixed path with the bookings and single-booking classes,
 * and moshiAdapters supplies the adapters those classes need, including a polymorphic step adapter
 * keyed on "mode". Each active booking becomes exactly one book item built from its trip, while
 * historical bookings yield none and continuing a booking does nothing. The pin-drop delegate is
 * cached weakly and rebuilt whenever the cached one has been collected.
 */
package com.cynenix.ondemand.rider.network

import android.app.Activity
import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri

import com.cynenix.io.adapter.HexColorAdapter
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.book.historical.HistoricalBooking
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.network.parse.InstantAdapter
import com.cynenix.ondemand.rider.OnDemandActiveBooking
import com.cynenix.ondemand.rider.OnDemandActiveBookingAdapter
import com.cynenix.ondemand.rider.OnDemandActiveBookings
import com.cynenix.ondemand.rider.OnDemandBookItem
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.areas.AreasService
import com.cynenix.ondemand.rider.service.places.PlacesRest
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.UnknownStep
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.ondemand.rider.service.trips.adapter.BigDecimalAdapter
import com.cynenix.ondemand.rider.service.trips.adapter.CurrencyAdapter
import com.cynenix.ondemand.rider.service.trips.adapter.LocationAdapter
import com.cynenix.ondemand.rider.service.trips.adapter.PolymorphicAdapter
import com.cynenix.search.MspCategoryType
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.map.pindrop.PinDropMapInteractionMode
import com.cynenix.search.trip.TripSearchable

import java.lang.ref.WeakReference

/**
 * OnDemand Rider SDK implementation.
 */
class CynenixOnDemandRiderSdk(
    private val application: Application,
    private val mspIcon: Drawable,
    private val areasService: AreasService,
    tripSearchable: TripSearchable,
    mapSearchable: MapSearchable,
    private val placesRest: PlacesRest
) : OnDemandRiderSdk, TripSearchable by tripSearchable, PinDropMapInteractionMode, MapSearchable by mapSearchable {

    /**
     * Held weakly so this long-lived object does not keep the delegate alive; getPinDropDelegate
     * recreates it after collection.
     */
    private var odrPinDropDelegate: WeakReference<OnDemandPinDropDelegate>? = null

    /**
     * Built on first read of bookingType, and the same instance is returned on every later read.
     */
    private val bookingTypeValue: ActiveBookType by lazy {
        ActiveBookType(
            "on_demand_rider_bff/ondemand",
            OnDemandActiveBookings::class.java,
            OnDemandActiveBooking::class.java
        )
    }

    override fun canContinueBooking() = false

    override fun displayName(): String = displayNameValue

    /**
     * Resolved from resources on first call of displayName and reused afterwards.
     */
    private val displayNameValue: String by lazy {
        application.getString(R.string.ondemand_rider_booking_show_title)
    }

    override val bookingType: ActiveBookType get() = bookingTypeValue

    override fun getBookItems(activeBooking: ActiveBooking): List<ActiveBookItem> {
        // Cast that smart-casts the parameter; any other ActiveBooking implementation throws
        // ClassCastException here.
        activeBooking as OnDemandActiveBooking
        return listOf(OnDemandBookItem(application, activeBooking.trip))
    }

    /**
     * Historical bookings are never turned into book items, so callers always get an empty list.
     */
    override fun getBookItems(historicalBooking: HistoricalBooking): List<ActiveBookItem> = listOf()

    override fun providerId(): String = "ondemand"

    override fun icon(): Drawable = mspIcon

    override fun mspCategoryType(): MspCategoryType = MspCategoryType.RideHailing

    /**
     * Null means this provider supplies no message of its own for any booking error.
     */
    override fun handleError(error: ActiveBookError): String? = null

    override fun continueBooking(
        activity: Activity,
        deeplinkTarget: Uri
    ) {
        // nothing to do, continuing a booking is not supported
    }

    /**
     * Steps are told apart by their "mode" field, so {"mode":"WALK"} parses as WalkStep and
     * "TRANSIT" as TransitStep. Any mode not registered here becomes UnknownStep instead of
     * failing the whole parse. The booking adapter factory is appended after the list.
     */
    override fun moshiAdapters(): Collection<Any> {
        return listOf(
            CurrencyAdapter,
            LocationAdapter,
            BigDecimalAdapter,
            InstantAdapter,
            HexColorAdapter,
            PolymorphicAdapter.of(Step::class.java, "mode")
                .withSubtype(WalkStep::class.java, "WALK")
                .withSubtype(TransitStep::class.java, "TRANSIT")
                .withSubtype(InterchangeStep::class.java, "INTERCHANGE")
                .withSubtype(ShuttleStep::class.java, "SHUTTLE")
                .withUnknownFallback(UnknownStep::class.java)
        ) + OnDemandActiveBookingAdapter.Factory
    }

    /**
     * Returns the cached delegate while it is still reachable; otherwise it builds a new one and
     * caches it weakly. Callers should keep their own reference if they need the same instance
     * across calls.
     */
    override fun getPinDropDelegate(): OnDemandPinDropDelegate {
        val existingDelegate = odrPinDropDelegate?.get()
        return if (existingDelegate != null) {
            existingDelegate
        } else {
            val newDelegate = OnDemandPinDropDelegate(application, areasService, placesRest)

            odrPinDropDelegate = WeakReference(newDelegate)

            newDelegate
        }
    }
}
