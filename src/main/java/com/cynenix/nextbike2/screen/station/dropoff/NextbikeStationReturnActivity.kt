/*
 * Runs the bike return screen: it reads the booking from the starting intent, shows a searchable
 * station list and exposes the booking, search text, station taps and not-on-station taps to the
 * presenter as Rx streams. The presenter answers through the show* methods, each opening a dialog
 * whose tag lets onPrimaryClick turn its confirmation into a presenter drop-off call or a support
 * call. When the presenter calls rentalFinished, the screen asks for a rating, sets RESULT_OK and
 * closes.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import com.cynenix.ui.loading.LoadingDialog
import com.google.firebase.database.Transaction
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.clicks
import com.cynenix.apprating.AppRating
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.mvp.DaggerMVPActivity
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.widget.ThemeSearchField
import com.cynenix.ui.dialog.DialogHandler

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode.NONE

/**
 * Serves as the MVP view, the adapter's tap listener and the dialog click listener, so each user
 * action ends on a subject or a direct presenter call.
 */
class NextbikeStationReturnActivity :
    DaggerMVPActivity<View, StationReturnPresenter>(),
    View, OnStationReturnClickedListener, ThemeDialogClickListener {

    @Inject
    lateinit var adapter: StationReturnAdapter
    @Inject
    lateinit var appRating: AppRating

    /**
     * PublishSubject keeps no value, so text typed before anyone subscribes is not replayed; both
     * subjects are created on first access.
     */
    private val searchFieldText by lazy { PublishSubject.create<String>() }
    private val stationClicked by lazy { PublishSubject.create<StationInfo>() }

    /**
     * BehaviorSubject keeps the last booking, so a subscriber that arrives after onCreate still
     * receives the booking pushed there.
     */
    private val bookingResponseSubject = BehaviorSubject.create<BookingResponse>()

    /**
     * These views are looked up on first use and cached; NONE skips locking, so they are for the
     * main thread only, and first use must come after setContentView.
     */
    private val recyclerView by lazy(NONE) { findViewById<RecyclerView>(R.id.nextbikeActivityStationReturnStationsRecyclerView) }
    private val filter by lazy(NONE) { findViewById<ThemeSearchField>(R.id.nextbikeActivityStationReturnSearchField) }
    private val notOnStation by lazy(NONE) { findViewById<TextView>(R.id.nextbikeActivityStationReturnNotOnStation) }

    /**
     * Set in onCreate from the intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bookingResponse: BookingResponse

    override fun bookingResponse(): Observable<BookingResponse> = bookingResponseSubject.hide()

    override fun freeDropOff(): Observable<Unit> = notOnStation.clicks()

    override fun handleError(error: String) {
        DialogHandler.showSmallDialog(
            null, error, this,
            ERROR_DIALOG
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.nextbike_activity_station_return)

        // The cast throws if the extra is missing or is not a BookingResponse, so the starter must
        // put it under INTENT_BOOKING_RESPONSE_KEY.
        val extras = intent.getSerializableExtra(INTENT_BOOKING_RESPONSE_KEY)
        bookingResponse = extras as BookingResponse
        // Stored in the subject so later subscribers to bookingResponse() receive it.
        bookingResponseSubject.onNext(bookingResponse)

        findViewById<ImageView>(R.id.nextbikeActivityStationReturnBackButton)
            .setOnClickListener { finish() }

        // The listener sits on the EditText inside the theme search field; each edit emits the
        // whole current text, e.g. "Ha" then "Hau".
        filter.findViewById<EditText>(com.cynenix.theme.R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                searchFieldText.onNext(s.toString())
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun stationFilter(): Observable<String> = searchFieldText

    override fun updateStations(stations: List<DetailStationModel>) {
        adapter.update(stations)
    }

    override fun stationClicked(): Observable<StationInfo> = stationClicked.hide()

    override fun onStationClicked(stationInfo: StationInfo) {
        stationClicked.onNext(stationInfo)
    }

    /**
     * All three station tags share one path that reads the station id and location from the
     * dialog bundle. Error and unknown tags do nothing.
     */
    override fun onPrimaryClick(tag: String?, bundle: Bundle?) {
        when (tag) {
            // A loading dialog is shown right away and passed to the presenter with the
            // outside-station drop-off request.
            RETURN_OUTSIDE_STATION -> presenter.dropOffNotOnTheStation(LoadingDialog.show(this))
            RETURN_STATIONS -> dropOffStation(bundle)
            RETURN_STATIONS_AWAY -> dropOffStation(bundle)
            RETURN_STATIONS_NO_LOCATION -> dropOffStation(bundle)
            // Both no-location dialogs use this tag, so their positive button passes the support
            // number from resources to Transaction.openTelephoneApp.
            NO_LOCATION_CALL_SUPPORT -> Transaction.openTelephoneApp(this, resources.getString(R.string.nextbike_rental_support_telephone_number))
            ERROR_DIALOG -> Unit
        }
    }

    override fun onSecondaryClick(tag: String?) {}

    override fun onTernaryClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}

    fun dropOffStation(bundle: Bundle?) {
        // requireNotNull throws IllegalArgumentException when the bundle or its station id is
        // null, so every station dialog must be shown with a bundle holding STATION_ID.
        val stationId = requireNotNull(bundle?.getString(STATION_ID))

        // Location is optional: a missing bundle entry gives null, which is passed to the
        // presenter unchanged.
        val location: Location? = bundle?.getParcelable(LOCATION_INFO)

        presenter.dropOffOnStation(stationId, location, LoadingDialog.show(this))
    }

    /**
     * The bundle rides on the dialog as extra, and the RETURN_STATIONS tag selects the station
     * drop-off branch; stationIdentifier fills the body placeholder.
     */
    override fun showReturnStationDialog(bundle: Bundle?, stationIdentifier: String) {
        DialogHandler.showNormalDialog(
            title = getString(R.string.nextbike_return_station_dialog_confirm_title),
            body = getString(
                R.string.nextbike_return_station_dialog_confirm_text,
                stationIdentifier
            ),
            positiveButton = getString(R.string.nextbike_return_dialog_confirm_positive_button),
            negativeButton = getString(R.string.nextbike_return_dialog_confirm_negative_button),
            activity = this,
            tag = RETURN_STATIONS,
            extra = bundle
        )
    }

    override fun showReturnStationNoLocationDialog(bundle: Bundle?) {
        // Shown with an empty title; confirming leads to the same station drop-off as the other
        // station dialogs.
        DialogHandler.showNormalDialog(
            title = "",
            body = getString(R.string.nextbike_endrental_station_location_unknown_alert_description),
            positiveButton = getString(R.string.nextbike_return_dialog_confirm_positive_button),
            negativeButton = getString(R.string.nextbike_return_dialog_confirm_negative_button),
            activity = this,
            tag = RETURN_STATIONS_NO_LOCATION,
            extra = bundle
        )
    }

    override fun showReturnStationAwayDialog(bundle: Bundle?, stationIdentifier: String) {
        DialogHandler.showNormalDialog(
            title = getString(R.string.nextbike_return_station_away_dialog_title),
            body = getString(
                R.string.nextbike_return_station_away_dialog_text,
                stationIdentifier
            ),
            positiveButton = getString(R.string.nextbike_return_station_away_dialog_positive_button),
            negativeButton = getString(R.string.nextbike_return_dialog_confirm_negative_button),
            activity = this,
            tag = RETURN_STATIONS_AWAY,
            extra = bundle
        )
    }

    override fun showReturnOutsideStationDialog() {
        // No extra is needed because the outside-station branch in onPrimaryClick reads nothing
        // from the bundle.
        DialogHandler.showNormalDialog(
            title = getString(R.string.nextbike_return_outside_station_confirm_dialog_title),
            body = getString(R.string.nextbike_return_outside_station_confirm_dialog_text),
            positiveButton = getString(R.string.nextbike_return_dialog_confirm_positive_button),
            negativeButton = getString(R.string.nextbike_return_dialog_confirm_negative_button),
            tag = RETURN_OUTSIDE_STATION,
            activity = this,
            extra = null
        )
    }

    /**
     * Same tag as showReturnLocationNotAvailable; the two differ only in the body text.
     */
    override fun showReturnLocationNotAccurate() {
        DialogHandler.showNormalDialog(
            title = "",
            body = getString(R.string.nextbike_rental_active_booking_return_flex_zone_not_accurate_enough_alert_title),
            positiveButton = getString(R.string.nextbike_rental_active_booking_return_flex_zone_alert_button_title_call_support),
            negativeButton = getString(R.string.nextbike_return_dialog_confirm_negative_button),
            tag = NO_LOCATION_CALL_SUPPORT,
            activity = this,
            extra = null
        )
    }

    override fun showReturnLocationNotAvailable() {
        DialogHandler.showNormalDialog(
            title = "",
            body = getString(R.string.nextbike_rental_active_booking_return_flex_zone_no_location_alert_title),
            positiveButton = getString(R.string.nextbike_rental_active_booking_return_flex_zone_alert_button_title_call_support),
            negativeButton = getString(R.string.nextbike_return_dialog_confirm_negative_button),
            tag = NO_LOCATION_CALL_SUPPORT,
            activity = this,
            extra = null
        )
    }

    override fun rentalFinished() {
        // The rating check runs before the result is set and the screen closes, tracked as
        // booking_success.
        appRating.checkAndRate(
            activity = this,
            track = "booking_success"
        )
        val intent = Intent()
        // RESULT_OK with an empty Intent tells the caller the rental ended; no data travels back.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Tags tie each show*Dialog call to its branch in onPrimaryClick, and STATION_ID and
     * LOCATION_INFO are the keys dropOffStation reads from the dialog bundle.
     */
    companion object {
        private const val ERROR_DIALOG = "error_dialog"
        private const val INTENT_BOOKING_RESPONSE_KEY = "intent_booking_response"
        private const val STATION_ID = "station_id"
        private const val LOCATION_INFO = "location_info"
        private const val RETURN_STATIONS = "return_station"
        private const val RETURN_STATIONS_NO_LOCATION = "return_station_no_location"
        private const val RETURN_STATIONS_AWAY = "return_station_away"
        private const val RETURN_OUTSIDE_STATION = "return_outside_station"
        private const val NO_LOCATION_CALL_SUPPORT = "no_location_call_support"
    }
}
