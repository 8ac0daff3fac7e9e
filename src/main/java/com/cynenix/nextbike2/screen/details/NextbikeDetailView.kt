package com.cynenix.nextbike2.screen.details

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.mvp.MVPView
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.response.MspLegalDocuments
import io.reactivex.Observable

/**
 * View contract for the nextbike detail screen. The two Observable-returning members are event
 * streams the view emits: rent clicks and prerequisite checks. The other calls push request
 * progress, errors, the legal dialog and rental results into the view.
 */
interface NextbikeDetailView : MVPView {

    /**
     * Indicates request is in progress
     */
    fun requestInProgress()

    /**
     * Indicates request has finished
     */
    fun requestFinished()


    /**
     * when a Deep Link Fails, show a warning with a fallback
     *
     * @param throwable the cause why we needed a fallback
     */
    fun showDeepLinkFallback(throwable: Throwable)

    /**
     * Shows the given error message
     */
    fun handleError(error: String)

    /**
     * process show Legal Dialog
     *
     */
    fun showLegalDialog(legalDocuments: MspLegalDocuments)

    /**
     * triggered when the nextbike rent button is clicked
     *
     * @return an observable of the vehicle to rent
     */
    fun rentButtonClick(): Observable<DetailVehicleModel>

    /**
     * when a rental has successfully started
     *
     * @param bookingResponse the api response which started the rental
     */
    fun rentalStarted(bookingResponse: BookingResponse)

    /**
     * pull the payment profile id if one is selected, send it back so validate code
     * for the specific provider can protect against rentals the user could not seek.
     *
     * @return an observable of OnPrerequisiteCheck
     */
    fun onPrerequisiteCheck(): Observable<OnPrerequisiteCheck>
}
