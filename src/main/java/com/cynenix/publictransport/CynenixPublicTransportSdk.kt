/*
 * Wraps a public transport service, a ticket booking API and a payment SDK behind the
 * PublicTransportSdk interface. Most read calls pass straight to the service, with network plans
 * also written to and read back from a local cache. Booking reuses a token stored for the same
 * provider or obtains a new one, stores it in the key-value store under the two companion keys,
 * and then creates the booking with either a payment profile or a Google Pay token. Every booking
 * result then goes through a shared step that tracks analytics, caches the booking and decides
 * whether the stored token stays.
 */
package com.cynenix.publictransport

import androidx.appcompat.app.AppCompatActivity

import com.cynenix.eventtracking.Event
import com.cynenix.eventtracking.EventTracking
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.publictransport.booking.api.v2.TicketBookingApi
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.booking.api.v2.model.TicketRequest
import com.cynenix.publictransport.booking.api.v2.model.PaymentOption as BookingPaymentOption
import com.cynenix.publictransport.booking.api.v2.parser.BookingTokenResponse
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.publictransport.models.agency.AgenciesResponse
import com.cynenix.publictransport.screens.departuredetails.DepartureDetails
import com.cynenix.publictransport.screens.networkplan.cache.NetworkPlanCache
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanResponse
import com.cynenix.publictransport.screens.stationmonitor.StopDetails
import com.cynenix.publictransport.screens.ticketoptions.PromotionalOptInAccepted
import com.cynenix.publictransport.vendingmachine.model.Meta
import com.cynenix.publictransport.vendingmachine.model.StopResponse
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import okhttp3.ResponseBody

import retrofit2.Response

import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * The key-value store holds the pending booking's provider id and token between calls, and
 * bookCache receives each booking that completes successfully.
 */
class CynenixPublicTransportSdk(
    val bookCache: BookCache,
    val service: PublicTransportService,
    val api: TicketBookingApi,
    val store: KeyValueStore,
    val networkPlanCache: NetworkPlanCache,
    val paySdk: PaySdk
) : PublicTransportSdk {

    /**
     * The raw Retrofit response is returned unchanged, so checking the HTTP status and reading the
     * body are left to the caller.
     */
    override fun getVendingMachineJS(agencyId: String): Single<Response<ResponseBody>> {
        return service.getVendingMachineJS(agencyId)
    }

    /**
     * A fresh response is written to the cache before it is emitted. The fallback wraps both the
     * fetch and the cache write, so a failed write also makes it serve the cached response for
     * this agency instead.
     */
    override fun getNetworkPlans(agencyId: String): Single<NetworkPlanResponse> {
        return service.getNetworkPlans(agencyId)
            .flatMap {
                networkPlanCache.putNetworkPlanResponse(agencyId, it)
                    .toSingleDefault(it)
            }
            .onErrorResumeNext {
                networkPlanCache.getNetworkPlanResponse(agencyId)
                    .toSingle()
            }
    }

    override fun getAgencies(): Single<List<Agency>> =
        service.getAgencies()
            .map(AgenciesResponse::agencies)

    override fun getAgencyById(agencyId: String): Single<Agency> =
        service.getAgencyById(agencyId)

    override fun getJourneys(
        journeyId: String,
        providerId: String,
        stopId: String
    ): Single<DepartureDetails> = service.getJourneys(journeyId, providerId, stopId)

    /**
     * The location goes to the service as its toString form, and only the items list of the
     * response is returned.
     */
    override fun getNearests(
        providerId: String,
        location: Location,
        limit: Int,
        agency: String
    ): Single<List<Place>> =
        service
            .getNearests(providerId, location.toString(), limit, agency)
            .map(NearestResponse::items)

    /**
     * Without a location the request goes without one.
     */
    override fun getStopDetails(id: String, providerId: String, location: Location?): Single<StopDetails> =
        service
            .getStopDetails(id, providerId, location?.toString())

    /**
     * The single list response is flattened so that each place is emitted on its own. An empty
     * list completes without emitting anything.
     */
    override fun getStops(
        providerId: String,
        query: String,
        location: Location?,
        agency: String
    ): Observable<Place> =
        service
            .getStops(providerId, query, location?.toString(), agency)
            .map(StopResponse::items)
            .flatMapObservable { Observable.fromIterable(it) }

    /**
     * Retrieves an existing ticket booking with a given booking token.
     * Deletes the cached booking token parameters when the API rejects the request.
     *
     * @return The existing ticket booking.
     */
    override fun continueBooking(bookingToken: String, providerId: String): Single<TicketBooking> =
        api.getBooking(bookingToken)
            .onErrorResumeNext {
                // Only API and HTTP errors clear the stored provider id and token. Other errors
                // keep them, so a later book call for the same provider tries this token again
                // first.
                when (it) {
                    is CynenixApiException, is CynenixHttpException -> clearCachedBookingParams().andThen(Single.error(it))
                    else -> Single.error(it)
                }
            }
            .postBookingRequestHouseKeeping(providerId)

    /*
     * Obtains a request token, then requests a ticket booking with that token.
     * Set's the new booking params to be cached so they can be resumed in a failure case.
     *
     * @return The newly created ticket booking.
     */
    override fun book(
        activity: AppCompatActivity,
        providerId: String,
        pin: String,
        paymentOption: PaymentOption,
        state: Map<String, Any>,
        promotionalOptInAccepted: PromotionalOptInAccepted
    ): Single<TicketBooking> =
        store.getString(BOOKING_PROVIDER_ID)
            .filter { it == providerId }
            .flatMap { store.getString(BOOKING_TOKEN) }
            .toSingle()
            // If cached booking token is found for the same provider will complete with it
            // Else will fire an error and continue to use a new provided token
            .flatMap(api::getBooking)
            .onErrorResumeNext {
                // Reached when no token is stored, when the stored provider id differs (the filter
                // empties the Maybe and toSingle fails), or when fetching the stored booking
                // fails.
                api.obtainToken()
                    .map(BookingTokenResponse::token)
                    .retryWhen {
                        // Each failure is zipped with attempts 1..4. Timeouts are retried at most
                        // three times, 10 s apart. Any other error is thrown and ends the retry at
                        // once.
                        it
                            .zipWith(Flowable.range(1, 4), BiFunction<Throwable, Int, Int> { error, attempt ->
                                when {
                                    // A timeout on attempt 1, 2 or 3 returns the attempt number,
                                    // which triggers a resubscription 10 s later. In the worst
                                    // case about 30 s of delays pass before the fourth attempt's
                                    // error ends the chain.
                                    error is SocketTimeoutException && attempt <= 3 -> attempt
                                    else -> throw error
                                }
                            })
                            .delay(10L, TimeUnit.SECONDS)
                    }
                    .flatMap { token ->
                        Completable.mergeArray(
                            store.put(BOOKING_PROVIDER_ID, providerId),
                            store.put(BOOKING_TOKEN, token)
                        ).toSingle { token }
                    }
                    .flatMap { bookingToken ->
                        if (paymentOption is PaymentOption.PaymentProfileOption) {
                            // Both keys are already stored at this point, so a failed create
                            // leaves the token cached unless the error handler below clears it. A
                            // non-numeric pin makes toInt throw inside this lambda, which fails
                            // the Single.
                            val booking = api.createBooking(
                                TicketRequest(
                                    bookingToken,
                                    BookingPaymentOption(paymentOption.id),
                                    state,
                                    pin.toInt(),
                                    providerId,
                                    promotionalOptInAccepted
                                        ?.takeIf { it.accepted != null }
                                        ?.let {
                                            // The takeIf above lets through only values whose
                                            // accepted is non-null, so Meta is built only then,
                                            // and otherwise the request carries null.
                                            Meta(it.accepted!!)
                                        }
                                )
                            )

                            // Maps a failed create to one of three outcomes: clear the stored keys
                            // and fail, adopt the booking token reported by a token conflict, or
                            // fail with the stored keys left in place.
                            booking.onErrorResumeNext { error ->
                                val code = (error as? CynenixHttpException)?.code
                                val isApiError = error is CynenixApiException
                                val errorCode = (error as? CynenixApiException)?.apiError?.code
                                val tokenConflictError = (error as? CynenixApiException)?.apiError?.errors?.firstOrNull()?.message

                                // HTTP 500 or 501, the listed API codes, and a token conflict with
                                // no message all clear both stored keys before rethrowing. HTTP
                                // 502 to 504 fall through to the last branch and keep the token
                                // for the outer retry.
                                when {
                                    (
                                            (code == 500) ||
                                                (code == 501) ||
                                                (errorCode == "WL_USER_PIN_INCORRECT") ||
                                                (errorCode == "WL_PAYMENT_PROFILE_NOT_FOUND") ||
                                                (errorCode == "WL_PAYMENT_ERROR") ||
                                                (errorCode == "WL_USER_NOT_FOUND") ||
                                                (errorCode == "WL_CODE_GENERATION_ERROR") ||
                                                (errorCode == "WL_TICKET_BUILD_ERROR") ||
                                                (errorCode == "WL_TOKEN_CONFLICT" && tokenConflictError == null)
                                            ) -> clearCachedBookingParams().andThen(Single.error(error))
                                    // For a token conflict that carries a message, the message is
                                    // used as a booking token. It is stored with the provider id,
                                    // and that booking is fetched and returned instead of an
                                    // error.
                                    isApiError && (error as CynenixApiException).apiError?.code == "WL_TOKEN_CONFLICT" -> {
                                        (error as CynenixApiException).apiError?.errors?.firstOrNull()?.message?.let { bookingToken ->
                                            Completable.mergeArray(
                                                store.put(BOOKING_PROVIDER_ID, providerId),
                                                store.put(BOOKING_TOKEN, bookingToken)
                                            ).andThen(api.getBooking(bookingToken))
                                        } ?: clearCachedBookingParams().andThen(Single.error(error))
                                    }
                                    else -> Single.error(error)
                                }
                            }
                        } else if (paymentOption is PaymentOption.GooglePayOption) {
                            // The amount and currency come from the "price" entry of the state map
                            // and are passed as strings to the Google Pay token request. If that
                            // entry is not a map, the cast throws inside the lambda and fails the
                            // booking.
                            val purchasePrice = state["price"] as Map<String, Any>
                            val amount = purchasePrice["amount"].toString()
                            val currency = purchasePrice["currency"].toString()

                            paySdk
                                .createGooglePayToken(activity, amount, currency, paymentOption.googleMerchantId)
                                .flatMap { googlePayToken ->
                                    val booking = api.createBooking(
                                        TicketRequest(bookingToken, BookingPaymentOption(paymentToken = googlePayToken), state, pin.toInt(), providerId, promotionalOptInAccepted?.takeIf { it.accepted != null }?.let { Meta(it.accepted!!) })
                                    )

                                    // Same error mapping as the payment profile path, applied to
                                    // the booking created with the Google Pay token.
                                    booking.onErrorResumeNext { error ->
                                        val code = (error as? CynenixHttpException)?.code
                                        val isApiError = error is CynenixApiException
                                        val errorCode = (error as? CynenixApiException)?.apiError?.code
                                        val tokenConflictError = (error as? CynenixApiException)?.apiError?.errors?.firstOrNull()?.message

                                        when {
                                            (
                                                    (code == 500) ||
                                                        (code == 501) ||
                                                        (errorCode == "WL_USER_PIN_INCORRECT") ||
                                                        (errorCode == "WL_PAYMENT_PROFILE_NOT_FOUND") ||
                                                        (errorCode == "WL_PAYMENT_ERROR") ||
                                                        (errorCode == "WL_USER_NOT_FOUND") ||
                                                        (errorCode == "WL_CODE_GENERATION_ERROR") ||
                                                        (errorCode == "WL_TICKET_BUILD_ERROR") ||
                                                        (errorCode == "WL_TOKEN_CONFLICT" && tokenConflictError == null)
                                                    ) -> clearCachedBookingParams().andThen(Single.error(error))
                                            isApiError && (error as CynenixApiException).apiError?.code == "WL_TOKEN_CONFLICT" -> {
                                                (error as CynenixApiException).apiError?.errors?.firstOrNull()?.message?.let { bookingToken ->
                                                    Completable.mergeArray(
                                                        store.put(BOOKING_PROVIDER_ID, providerId),
                                                        store.put(BOOKING_TOKEN, bookingToken)
                                                    ).andThen(api.getBooking(bookingToken))
                                                } ?: clearCachedBookingParams().andThen(Single.error(error))
                                            }
                                            else -> Single.error(error)
                                        }
                                    }
                                }
                        } else {
                            // Any other payment option fails here. The token stored just before
                            // stays in the store, so the next book call for this provider starts
                            // by fetching it.
                            Single.error(Exception("Pay profile not supported yet"))
                        }
                    }
            }
            .retryWhen {
                // Covers the whole chain above. An HTTP 502, 503 or 504 is retried up to three
                // times, 10 s apart. Each retry resubscribes from the store lookup, so once a
                // token has been stored for this provider, the retry fetches that booking before
                // requesting a new token.
                it
                    .zipWith(Flowable.range(1, 4), BiFunction<Throwable, Int, Int> { error, attempt ->
                        when {
                            // For example, a 503 on attempts 1 to 3 gives three delayed retries. A
                            // fourth 503, or any other error, is thrown and ends the chain.
                            error is CynenixHttpException && (error.code == 502 || error.code == 503 || error.code == 504) && attempt <= 3 -> attempt
                            else -> throw error
                        }
                    })
                    .delay(10L, TimeUnit.SECONDS)
            }
            .postBookingRequestHouseKeeping(providerId)

    /**
     * Both keys are cleared concurrently, and the Completable finishes when both clears have
     * completed or either one fails.
     */
    override fun clearCachedBookingParams(): Completable = Completable.mergeArray(
        store.clear(BOOKING_PROVIDER_ID),
        store.clear(BOOKING_TOKEN)
    )

    /**
     * Runs in this order on success: track the purchase, cache the booking, then clear the stored
     * keys unless the first ticket uses the "tickeos" renderer. Both continueBooking and book end
     * with this step.
     */
    private fun Single<TicketBooking>.postBookingRequestHouseKeeping(providerId: String): Single<TicketBooking> =
        doOnSuccess { ticketBooking ->
            val price = ticketBooking.tickets.fold(0.0) { totalPrice, ticket ->
                totalPrice + ticket.price.price
            }
            // The currency is taken from the last ticket only, and an empty ticket list makes
            // last() throw. For example, prices 2.5 and 3.0 sum to 5.5, which is sent as "5.5".
            val currency = ticketBooking.tickets.last().price.currency.currencyCode

            purchasedTicketEvent(providerId, "Success")
                .with("Currency", currency)
                .with("Price", price.toString())
                .track()
        }
            .flatMap { ticketBooking ->
                bookCache.cache(providerId, ticketBooking).toSingle { ticketBooking }
            }
            .flatMap { ticketBooking ->
                val rendererName = ticketBooking.tickets.first().data.selectedTicketLayout?.renderer
                // Any renderer other than "tickeos", including a missing layout or renderer,
                // clears the stored provider id and token once the booking is cached.
                if (rendererName != "tickeos") {
                    clearCachedBookingParams().toSingle { ticketBooking }
                } else {
                    // For "tickeos" bookings the stored provider id and token are kept, so a later
                    // book call for this provider fetches this booking again.
                    Single.just(ticketBooking)
                }
            }
            .doOnError {
                // Also fires when caching or clearing fails after a successful request, because it
                // sits at the end of this chain.
                purchasedTicketEvent(providerId, "Failure")
                    .track()
            }

    /**
     * Creates a ticket store analytics event pre-populated with provider id and purchase result
     */
    private fun purchasedTicketEvent(providerId: String, status: String): Event =
        EventTracking.createEvent("Ticket purchased")
            .with("State", status)
            .with("Type", providerId)

    /**
     * Both keys address the same store, and clearCachedBookingParams always removes them together.
     * The book flow writes them together as well.
     */
    companion object {
        internal const val BOOKING_PROVIDER_ID = "pt-booking-provider-id"
        internal const val BOOKING_TOKEN = "pt-booking-token"
    }
}
