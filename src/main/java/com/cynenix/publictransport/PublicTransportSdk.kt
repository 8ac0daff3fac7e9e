package com.cynenix.publictransport

import androidx.appcompat.app.AppCompatActivity
import com.cynenix.AccountNavigation
import com.cynenix.eventtracking.EventTracking
import com.cynenix.pay.PaymentOption
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.publictransport.screens.departuredetails.DepartureDetails
import com.cynenix.publictransport.screens.networkplan.list.NetworkPlanListFragment
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanResponse
import com.cynenix.publictransport.screens.stationmonitor.StopDetails
import com.cynenix.publictransport.screens.ticketoptions.PromotionalOptInAccepted
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Entry point for transit lookups, network plans and ticket booking, keyed by provider and agency
 * ids.
 */
interface PublicTransportSdk {
    /**
     * Retrieves information about vending machines from server for the provided [agencyId].
     */
    fun getVendingMachineJS(agencyId: String): Single<Response<ResponseBody>>

    /**
     * Retrieves list of stops which match the provided [query]. Should contain all stops that match the
     * search term before stops that start with the search.
     *
     * @param agency is passed only if this provider only supports 1 agency.
     * @param location is passed with a user's current location to return closest results.
     */

    fun getStops(
        providerId: String,
        query: String,
        location: Location?,
        agency: String
    ): Observable<Place>


    /**
     * Retrieves nearest items base on location ordered by distance without grouping.
     *
     * @param agency is passed only if this provider only supports 1 agency.
     * @param location is passed with a user's current location to return closest results.
     */
    fun getNearests(
        providerId: String,
        location: Location,
        limit: Int,
        agency: String
    ): Single<List<Place>>


    /**
     * Loads departure details for journey [journeyId] as seen from stop [stopId] of provider
     * [providerId].
     */
    fun getJourneys(
        journeyId: String,
        providerId: String,
        stopId: String
    ): Single<DepartureDetails>

    /**
     * [location] is nullable, so stop details can be requested without a known user position.
     */
    fun getStopDetails(
        id: String,
        providerId: String,
        location: Location?
    ): Single<StopDetails>

    fun getAgencies(): Single<List<Agency>>

    fun getAgencyById(agencyId: String): Single<Agency>

    /**
     * Backs the network plan list opened from the account menu entry below.
     */
    fun getNetworkPlans(agencyId: String): Single<NetworkPlanResponse>

    /**
     * Shared by every implementation, so the account menu can open network plans without an SDK
     * instance. The Boolean argument is ignored. The event is tracked before navigating.
     */
    companion object {
        // Account menu entry that opens the network plan list
        val networkPlanAccountNavigationItem: (Boolean, AccountNavigation) -> Unit = { _, accountNavigation ->
            EventTracking.createEvent("Network plan").track()
            accountNavigation.navigateToFragment(NetworkPlanListFragment())
        }
    }

    /**
     * Can start booking process if provider doesn't have booking flow prerequisites like user should
     * be signed in, has payment screen or had to pick fare or something like this.
     * Otherwise [com.cynenix.publictransport.screens.ticketoptions.TicketOptionsFragment] should be
     * started in order to enable these fields provided by user.
     * Booking process will finish by booked ticket viewer screen.
     */
    fun book(
        activity: AppCompatActivity,
        providerId: String,
        pin: String,
        paymentOption: PaymentOption,
        state: Map<String, Any>,
        promotionalOptInAccepted: PromotionalOptInAccepted
    ): Single<TicketBooking>

    /**
     * Continues booking if external ticket provider hasn't confirmed booking or payment yet.
     * Booking process will finish by booked ticket viewer screen.
     */
    fun continueBooking(
        bookingToken: String,
        providerId: String
    ): Single<TicketBooking>

    /** Remove cached booking params */
    fun clearCachedBookingParams(): Completable
}
