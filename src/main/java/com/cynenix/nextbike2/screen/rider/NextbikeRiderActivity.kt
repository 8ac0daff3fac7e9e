/*
 * Shows an active bike rental from a BookingResponse passed in the launching intent, and lets the
 * rider end it, reopen the lock or call support. onCreate reads the booking once and then fills
 * each view from it. Ending the rental either opens the station return screen for a result or
 * shows a dialog, depending on returnViaApp. Reopening the lock goes through
 * RiderViewModel.reUnlock, and its unlock LiveData drives the loader state of the reopen button.
 * When the return screen reports RESULT_OK, this screen finishes too.
 */
package com.cynenix.nextbike2.screen.rider

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.database.Transaction
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.screen.station.dropoff.NextbikeStationReturnActivity
import com.cynenix.nextbike2.ui.RealVehicleRenderer
import com.cynenix.nextbike2.ui.VehicleRenderer
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.widget.ThemeButtonLoader
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.theme.widget.ThemeOneLineListItem
import com.cynenix.tools.Resource
import com.cynenix.ui.dialog.DialogHandler
import com.cynenix.utils.observe
import com.squareup.picasso.Picasso
import dagger.android.support.DaggerAppCompatActivity
import java.util.Locale
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class NextbikeRiderActivity : DaggerAppCompatActivity(), ThemeDialogClickListener {
	override fun onDialogCancel(viewTag: String?) {
	}

	override fun onPrimaryClick(viewTag: String?, extra: Bundle?) {
	}

	override fun onSecondaryClick(viewTag: String?) {
	}

	override fun onTernaryClick(viewTag: String?) {
	}

	/**
	 * Set in onCreate from the intent extra before any view is bound; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var bookingResponse: BookingResponse

	companion object {
		/**
		 * Builds the launch intent; the extra key must match the one onCreate reads with
		 * getSerializableExtra.
		 */
		fun intent(context: Context, bookingResponse: BookingResponse): Intent {
			return Intent(context, NextbikeRiderActivity::class.java).apply {
				putExtra("intent_booking_response", bookingResponse)
			}
		}
	}

	@Inject
	lateinit var renderer: VehicleRenderer

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	/**
	 * Lazy so that viewModelFactory is already injected on first access; NONE skips locking, so
	 * this assumes access only from the main thread.
	 */
	val viewModel: RiderViewModel by lazy(LazyThreadSafetyMode.NONE) {
		ViewModelProvider(viewModelStore, viewModelFactory).get(RiderViewModel::class.java)
	}

	@SuppressLint("RestrictedApi")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.nextbike_activity_rider)

		// The cast throws if the extra is missing or of another type, so this screen must be
		// started with an intent carrying this key.
		bookingResponse = intent.getSerializableExtra("intent_booking_response") as BookingResponse

		findViewById<ImageView>(R.id.nextbikeActivityRiderBackButton).setOnClickListener { finish() }

		findViewById<ThemeOneLineListItem>(R.id.nextbikeActivityRiderCallSupportView).trailingIconView.setOnClickListener {
			Transaction.openTelephoneApp(this, resources.getString(R.string.nextbike_rental_support_telephone_number))
		}

		findViewById<ThemeButton>(R.id.nextbikeActivityRiderRentalEndButton).setOnClickListener {
			// returnViaApp picks the end flow: true hands the booking to the station return screen
			// and waits under request code 3031, which onActivityResult checks; false only shows
			// the close-the-lock dialog.
			if (bookingResponse.returnViaApp) {
				Intent(this, NextbikeStationReturnActivity::class.java).apply {
					putExtra("intent_booking_response", bookingResponse)
				}.run {
					startActivityForResult(this, 3031)
				}
			} else {
				DialogHandler.showSmallDialog(
					getString(R.string.nextbike_end_rental_by_closing_the_lock_dialog_title),
					getString(R.string.nextbike_end_rental_by_closing_the_lock_dialog_text),
					this,
					"return_lock_tag"
				)
			}
		}

		findViewById<ThemeButtonLoader>(R.id.nextbikeActivityRiderReopenLock).apply {
			// Reopening is offered only when the rental is not returned via the app, which is the
			// same case where the end button shows the lock dialog.
			this.visibility = if (bookingResponse.returnViaApp) View.GONE else View.VISIBLE
			setOnClickListener {
				viewModel.reUnlock(bookingResponse.id)
			}
		}

		findViewById<ThemeMultiLineListItem>(R.id.nextbikeActivityRiderVehicleView).apply {
			primaryText = (renderer as RealVehicleRenderer).renderLabel(bookingResponse.vehicle)
			// Labels the rental start against the renderer's clock in the device time zone:
			// "today" or "yesterday" text plus the time, otherwise day.month plus the time.
			secondaryText = bookingResponse.created
				.withZoneSameInstant(ZoneId.systemDefault())
				.let {
					val realRenderer = renderer as RealVehicleRenderer
					val today = ZonedDateTime.ofInstant(
						Instant.ofEpochMilli(realRenderer.clock.time()),
						ZoneId.systemDefault()
					)
						.toLocalDate()

					val yesterday = today.minusDays(1)
					val bookingDate = it.toLocalDate()
					// With 24-hour format, a booking made today at 14:05 becomes the today text
					// followed by ", 14:05", wrapped in the rental_since string; in 12-hour format
					// the time reads ", 02:05" plus a locale-dependent AM/PM marker.
					val timePattern = if (DateFormat.is24HourFormat(realRenderer.application)) ", HH:mm" else ", hh:mm a"
					val defaultLocale = Locale.getDefault()

					val timeFormatter = DateTimeFormatter.ofPattern(timePattern, defaultLocale)
					val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM$timePattern", defaultLocale)

					// Compares calendar dates only, so a booking made two or more days earlier
					// falls through to the day.month branch.
					when (bookingDate) {
						today -> {
							realRenderer.application.getString(
								R.string.nextbike_rental_rental_since,
								realRenderer.application.getString(R.string.nextbike_rental_rental_since_today) + it.format(timeFormatter)
							)
						}
						yesterday -> {
							realRenderer.application.getString(
								R.string.nextbike_rental_rental_since,
								realRenderer.application.getString(R.string.nextbike_rental_rental_since_yesterday) + it.format(timeFormatter)
							)
						}
						else -> {
							realRenderer.application.getString(
								R.string.nextbike_rental_rental_since,
								it.format(dateTimeFormatter)
							)
						}
					}
				}
			imageView.apply {
				visibility = View.VISIBLE
				scaleType = ImageView.ScaleType.FIT_END
			}.run {
				// An image is requested only when the vehicle has an imageUrl, scaled to fit
				// inside the template's image dimensions.
				bookingResponse.vehicle.imageUrl?.let {
					Picasso.with(context)
						.load(it)
						.centerInside()
						.resize(
							resources.getDimensionPixelSize(R.dimen.msp_template_multiline_image_width),
							resources.getDimensionPixelSize(R.dimen.msp_template_multiline_image_height)
						)
						.into(imageView)
				}
			}
		}

		findViewById<ThemeMultiLineListItem>(R.id.nextbikeActivityRiderLockCodeView).apply {
			this.primaryText = bookingResponse.code
			this.secondaryText = getString(R.string.nextbike_rental_active_booking_unlock_code_title)
			// The code row is hidden when the booking carries no code.
			this.visibility = if (bookingResponse.code == null) View.GONE else View.VISIBLE
		}

		viewModel.unlock.observe(this) { response ->
			response.apply {
				// The button shows its loader only while the request is LOADING; success and error
				// both stop it, and errors are only logged.
				findViewById<ThemeButtonLoader>(R.id.nextbikeActivityRiderReopenLock).loading = status == Resource.Status.LOADING
				if (status == Resource.Status.ERROR) {
					Timber.e(cause)
				}
			}
		}
	}

	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		data: Intent?
	) {
		// Only request 3031 is handled here, and only RESULT_OK closes this screen; other results
		// leave it open.
		when (requestCode) {
			3031 -> {
				if (resultCode == RESULT_OK) {
					finish()
				}
			}
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}
}
