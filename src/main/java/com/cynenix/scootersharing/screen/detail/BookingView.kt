/*
 * Lists what BookingPresenter needs from its screen: click and prerequisite streams going in, and
 * loading, error, legal-dialog and safety-screen calls coming back. VehicleFragment implements it.
 */
package com.cynenix.scootersharing.screen.detail

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.mvp.MVPView
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.response.MspLegalDocuments
import com.cynenix.scootersharing.screen.PrerequisiteInfo
import io.reactivex.Observable

interface BookingView: MVPView {
    fun rentButtonClick() : Observable<DetailVehicleModel>
    fun requestInProgress()
    fun requestFinished()
    fun handleError(error: Throwable)
    fun providerId(): String
    fun showLegalDialog(legalDocuments: MspLegalDocuments)
    fun showDeepLinkFallback(throwable: CynenixApiException)
    fun onPrerequisiteInfo(): Observable<OnPrerequisiteCheck>
    fun showSafetyScreen(prerequisiteInfo: PrerequisiteInfo)
}
