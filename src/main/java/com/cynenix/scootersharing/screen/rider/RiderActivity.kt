/*
 * Shows the screen for a running scooter rental and acts as the view for RiderPresenter. onCreate
 * reads the provider id, booking and back-navigation flag from the extras that intent() writes,
 * then fills the toolbar, the support-call row and the vehicle card from the booking and the
 * provider's Configuration. The presenter drives the rest: it subscribes to finishRentalClicks,
 * then calls requestInProgress, rentalFinished or handleError with the result, and calls
 * rentCounterTick to refresh the timer. A dialog's tag links showSmallDialog to onPrimaryClick, so
 * closing the screen after a finished ride depends on both using "ride_accomplished_dialog".
 */
package com.cynenix.scootersharing.screen.rider

import com.jakewharton.rxbinding3.view.clicks
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.firebase.database.Transaction
import com.cynenix.apprating.AppRating
import com.cynenix.mvp.DaggerMVPActivity
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.R
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.renderer.RealVehicleRenderer
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.ui.dialog.DialogHandler
import com.cynenix.ui.loading.LoadingDialog
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

public class RiderActivity : DaggerMVPActivity<RiderView, RiderPresenter>(), RiderView, ThemeDialogClickListener {

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads, or onCreate throws for a
         * missing provider id or fails on the booking cast.
         */
        fun intent(context: Context, providerId: String, bookingResponse: BookingResponse, canGoBack: Boolean): Intent {
            val intent = Intent(context, RiderActivity::class.java)
            intent.putExtra("intent_provider_id", providerId)
            intent.putExtra("intent_booking_response", bookingResponse)
            intent.putExtra("intent_can_go_back", canGoBack)

            return intent
        }
    }

    @Inject lateinit var appRating: AppRating
    internal lateinit var providerId: String
    private lateinit var bookingResponse: BookingResponse
    internal lateinit var finishButton: ThemeButton
    private lateinit var rentalTimer: ThemeOneLineListItem
    /**
     * Chooses the toolbar icon: a back arrow when true, a close icon otherwise; both run
     * onBackPressed.
     */
    private var canGoBack = false
    /**
     * Set by requestInProgress and dismissed when a result or an error arrives, so the spinner
     * covers only the finish request.
     */
    private var loadingDialog: LoadingDialog? = null

    @Inject lateinit var configurations: Map<String, Configuration>
    @Inject lateinit var vehicleRenderer: RealVehicleRenderer

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.scooter_sharing_activity_rider)

        // A missing provider id stops the screen at once, because every later lookup is keyed by
        // it.
        providerId = intent.getStringExtra("intent_provider_id")
                ?: throw IllegalArgumentException("No provider id in extras")
        bookingResponse = intent.getSerializableExtra("intent_booking_response") as BookingResponse
        canGoBack = intent.getBooleanExtra("intent_can_go_back", false)

        // Each provider must have an injected Configuration; it supplies the fallback support
        // number and, later, the display name.
        val config = configurations[providerId] ?:
                     throw IllegalArgumentException("Can't start $componentName withour configuration!")

        findViewById<ThemeToolbar>(R.id.toolbar).run {
            setNavigationIcon(if (canGoBack) R.drawable.theme_ic_back_arrow else R.drawable.theme_ic_close)
            setupToolbar(this@RiderActivity)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }

        findViewById<ThemeOneLineListItem>(R.id.activityRiderCallSupportView).trailingIconView.setOnClickListener {
            // The booking's own support number wins; the provider's configured string resource is
            // used only when the booking has none.
            val supportNumber = bookingResponse.supportPhoneNumber ?: getString(config.supportPhoneNumber)
            Transaction.openTelephoneApp(this, supportNumber)
        }

        finishButton = findViewById<ThemeButton>(R.id.activityRiderRentalEndButton).apply {
            setText(getString(R.string.msp_rental_button_end_rental))
        }

        rentalTimer = findViewById(R.id.activityRiderRentalTime)

        findViewById<ThemeMultiLineListItem>(R.id.activityRiderVehicleView).run {
            primaryText = vehicleRenderer.renderLabel(bookingResponse.vehicle)
            secondaryText = vehicleRenderer.renderFuelLevel(bookingResponse.vehicle)
            imageView.visibility = View.VISIBLE
            imageView.scaleType = ImageView.ScaleType.FIT_END

            // The image is fetched only when the vehicle has a URL; Picasso resizes it to the
            // multiline item's dimensions, fitted inside that box.
            val url = bookingResponse.vehicle.imageUrl
            if (url != null) {
                val requestCreator = Picasso.with(context).load(url)
                requestCreator.centerInside()
                val width = resources.getDimensionPixelSize(R.dimen.msp_template_multiline_image_width)
                val height = resources.getDimensionPixelSize(R.dimen.msp_template_multiline_image_height)
                requestCreator.resize(width, height).into(imageView)
            }
        }
    }

    override fun providerId() = providerId

    /**
     * Each click emits the booking held by this activity, which the presenter sends to the
     * finish-rental request.
     */
    override fun finishRentalClicks(): Observable<BookingResponse> = finishButton.clicks().map { bookingResponse }

    override fun rentalFinished(bookingResponse: BookingResponse) {
        loadingDialog?.dismiss()

        // The tag must match the branch in onPrimaryClick that rates the app and closes the
        // screen.
        DialogHandler.showSmallDialog(title = getString(R.string.msp_rental_completed_dialog_title),
                message = getString(R.string.msp_rental_completed_dialog_text, configurations[providerId]?.displayName),
                activity = this, tag = "ride_accomplished_dialog")
    }

    override fun requestInProgress() { loadingDialog = LoadingDialog.show(this) }

    override fun onPrimaryClick(dialogTag: String?, page: Bundle?) {
        // "error_dialog" does nothing, so after an error the rider stays on this screen and can
        // try again.
        when (dialogTag) {
            "ride_accomplished_dialog" -> {
                appRating.checkAndRate(this, "booking_success")
                finish()
            }
            "error_dialog" -> Unit
        }
    }

    override fun onSecondaryClick(dialogTag: String?) { }

    override fun onTernaryClick(dialogTag: String?) { }

    override fun onDialogCancel(dialogTag: String?) { }

    override fun rentCounterTick() {
        // The device's first configured locale is used from API 24 on, the default locale before,
        // so the digits follow the user's language.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            Locale.getDefault()
        }

        // The current time comes from the renderer's clock, and both instants are put in the
        // system zone before the elapsed time is measured.
        val now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(vehicleRenderer.clock.time()), ZoneId.systemDefault())
        val duration: Duration = Duration.between(bookingResponse.created.withZoneSameInstant(ZoneId.systemDefault()), now)

        val minutes: Long = duration.toMillis().let { TimeUnit.MILLISECONDS.toMinutes(it) }
        // Seconds are the remainder after whole minutes: if the booking was created 307 s ago,
        // minutes is 5 and seconds 307 - 300 = 7, giving "05:07"; minutes are not capped, so 125
        // minutes prints as "125:…".
        val seconds: Long = duration.toMillis().let { TimeUnit.MILLISECONDS.toSeconds(it) } - TimeUnit.MINUTES.toSeconds(minutes)

        val timerText = String.format(locale, "%02d:%02d", minutes, seconds)

        rentalTimer.primaryText = vehicleRenderer.application.getString(R.string.msp_rental_duration_counter, timerText)
    }

    /**
     * Only CynenixApiException shows its own localized message; any other error gets the generic
     * description.
     */
    override fun handleError(error: Throwable) {
        loadingDialog?.dismiss()

        var message = getString(R.string.msp_general_error_description)
        if (error is CynenixApiException) {
            message = error.localizedMessage
        }

        DialogHandler.showSmallDialog(title = getString(R.string.msp_template_general_error_title), message = message,
                activity = this, tag = "error_dialog")
    }
}
