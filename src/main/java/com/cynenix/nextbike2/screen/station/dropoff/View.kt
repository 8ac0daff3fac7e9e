/*
 * Declares the station return screen contract: Rx streams carry user input out (station taps, free
 * drop-off, filter text, booking responses), while the other calls let the caller push stations,
 * errors, return dialogs and rental completion into the UI.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import android.os.Bundle
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.mvp.MVPView
import com.cynenix.nextbike2.io.model.response.BookingResponse
import io.reactivex.Observable
import kotlin.Unit

interface View : MVPView {

  fun stationClicked(): Observable<StationInfo>
  fun freeDropOff(): Observable<Unit>
  fun bookingResponse(): Observable<BookingResponse>
  fun stationFilter(): Observable<String>
  fun handleError(error: String)
  fun updateStations(stations: List<DetailStationModel>)
  fun showReturnStationDialog(response: Bundle?, stationName: String)
  fun showReturnStationAwayDialog(response: Bundle?, stationName: String)
  fun showReturnStationNoLocationDialog(response: Bundle?)
  fun showReturnLocationNotAvailable()
  fun rentalFinished()
  fun showReturnLocationNotAccurate()
  fun showReturnOutsideStationDialog()
}
