/*
 * Holds the application, account manager and trips REST client from which trip mediators are
 * built. It reuses a live mediator for a trip id instead of building another, and keeps mediators
 * only through weak references, so each one lives only while something else holds it. It also maps
 * failures and server error codes to string resource ids.
 */
package com.cynenix.ondemand.rider.service.trips

import android.app.Application
import com.cynenix.account.AccountManager
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.HttpException
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import javax.net.ssl.SSLException

class RiderService(
    val app: Application,
    val accountManager: AccountManager,
    val rest: TripsRest
) {

    private val tripMediators = mutableListOf<WeakReference<TripMediator>>()

    /**
     * Drops cleared references first, then returns the first live mediator whose tripId equals the
     * argument. Otherwise it calls factory, registers a weak reference to the result and returns
     * it; that result is found again only if its own tripId equals the argument.
     */
    fun mediate(tripId: String, factory: () -> TripMediator): TripMediator {
        tripMediators.iterator().run {
            while (hasNext()) {
                if (next().get() == null) remove()
            }
        }
        val alive = tripMediators.mapNotNull { it.get() }.toMutableList()
        val mediator = alive.firstOrNull { it.tripId == tripId }
            ?: factory().also { tripMediators.add(WeakReference(it)) }
        return mediator
    }

    companion object {

        /**
         * Connection and TLS failures, and any throwable other than HttpException, give the
         * general error text; an HttpException carrying an error is resolved through its code.
         */
        fun localize(cause: Throwable): Int {
            return when {
                cause is UnknownHostException ||
                cause is SSLException ->
                    R.string.ondemand_rider_general_error_description
                cause is HttpException -> {
                    // An HttpException whose error is null also falls back to the general text.
                    cause.error?.let { localize(it.code)
                    } ?: R.string.ondemand_rider_general_error_description
                }
                else -> R.string.ondemand_rider_general_error_description
            }
        }

        /**
         * Unknown codes give the general text, and several codes share one string;
         * NO_VEHICLES_AFTER_UPDATE gives the same text as NO_VEHICLES_AVAILABLE.
         */
        fun localize(code: String): Int {
            return when (code) {
                "RIDE_DISTANCE_TOO_SHORT" -> R.string.ondemand_rider_distance_too_short_error_description
                "RIDE_DURATION_TOO_LONG" -> R.string.ondemand_rider_ride_duration_too_long
                "TOO_MANY_CANCELLED_RIDES" -> R.string.ondemand_rider_checkout_label_too_many_cancellations
                "OUTSIDE_OPERATING_AREA" -> R.string.ondemand_rider_outside_operating_area_error_description
                "OUTSIDE_OPERATING_HOURS" -> R.string.ondemand_rider_outside_operating_hours_error_description
                "NO_TARIFF" -> R.string.ondemand_rider_no_tariff_error_description
                "NO_VEHICLES_AVAILABLE" -> R.string.ondemand_rider_no_vehicles_available_error_description
                "NO_VEHICLES_AFTER_UPDATE" -> R.string.ondemand_rider_no_vehicles_available_error_description
                "NO_STOPS_FOUND" -> R.string.ondemand_rider_no_stops_found_error_description
                "ACTIVE_RIDE_EXISTS" -> R.string.ondemand_rider_active_ride_exists
                "INVALID_USER_PIN" -> R.string.ondemand_rider_wrong_pin_error
                "UNEXPECTED_ERROR" -> R.string.ondemand_rider_general_error_description
                "NO_RIDE_MATCHING_SOLUTION_FOUND" -> R.string.ondemand_rider_no_tariff_error_description
                "NOT_AVAILABLE" -> R.string.ondemand_rider_not_available_error_description
                "CANCELLATION_NOT_POSSIBLE" -> R.string.ondemand_rider_cancellation_not_possible_error
                "CYNENIX_PAYMENT_PROFILE_INVALID" -> R.string.pay_profile_show_label_error
                "TICKET_PURCHASE_FAILED" -> R.string.ondemand_rider_ticket_purchase_failed_error_description
                else -> R.string.ondemand_rider_general_error_description
            }
        }
    }
}
