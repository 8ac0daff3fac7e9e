package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.PublicTransportService
import com.cynenix.publictransport.screens.trip.Price
import com.cynenix.publictransport.screens.trip.Trip
import com.cynenix.search.trip.TripSearchResult

import io.reactivex.Scheduler

import java.text.NumberFormat
import java.util.Currency

internal class TripSearchInteractor(private val ioScheduler: Scheduler, private val service: PublicTransportService) {

    /**
     * Only the first trip is reported, and an empty list gives Failure with no throwable.
     */
    internal fun TripResponse.toTripSearchResult(): TripSearchResult =  when (this) {
        is TripResponse.Success -> {
            val trip: Trip? = trips.firstOrNull()

            if (trip == null) {
                TripSearchResult.Failure(null)
            } else {
                TripSearchResult.Success(
                    trip.durationText,
                    trip.fare?.price?.let { price: Price ->
                        // Prices above 999.99 are shown as "> 999" without fraction digits
                        val capped = price.value > 999.99
                        // Starts from the default locale's currency format.
                        val currencyInstance = NumberFormat.getCurrencyInstance()
                        // Throws IllegalArgumentException if price.currency is not a valid ISO
                        // 4217 code.
                        currencyInstance.currency = Currency.getInstance(price.currency)
                        currencyInstance.maximumFractionDigits = if (capped) 0 else 2
                        // For example, 1250.5 shows as "> " plus 999 with no decimals, while 12.5
                        // keeps two decimals.
                        val formattedPrice = currencyInstance.format(if (capped) 999 else price.value)
                        if (capped) "> $formattedPrice" else formattedPrice
                    }
                )
            }
        }
        is TripResponse.Failure -> TripSearchResult.Failure(throwable)
        else -> throw IllegalArgumentException("Unexpected trip search result $this")
    }
}
