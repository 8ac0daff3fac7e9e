/*
 * Declares what a rider screen gives its presenter: a provider id and finish-rental clicks
 * carrying a BookingResponse, plus callbacks for ticks, progress, completion and errors.
 */
package com.cynenix.scootersharing.screen.rider

import com.cynenix.mvp.MVPView
import com.cynenix.scootersharing.io.model.response.BookingResponse

import io.reactivex.Observable

interface RiderView : MVPView {
    fun providerId(): String
    fun rentCounterTick()
    fun requestInProgress()
    fun finishRentalClicks(): Observable<BookingResponse>
    fun rentalFinished(bookingResponse: BookingResponse)
    fun handleError(error: Throwable)
}
