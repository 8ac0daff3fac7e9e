/*
 * Reacts to the view model's Unit events for the activity, with each id mapped to one prerequisite
 * action: launching the PIN screen, showing a user-check, payment-profile or PIN-info dialog, or
 * adding an account. Every action except the PIN launch first pushes a Failure with the message
 * ERROR_HANDLED into the booking result relay. Relay subscribers therefore see the booking fail
 * before the prompt appears. Ids other than 0 to 4 throw AssertionError.
 */
package com.cynenix.publictransport.screens.ticketoptions

import androidx.lifecycle.Observer
import com.cynenix.msp.R
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.publictransport.reactnative.model.ReactNativeBookingResult
import com.cynenix.theme.ThemeDialogFragment

internal class TicketOptionDialogObserver(
        private val id: Int,
        private val captured: TicketOptionActivity) : Observer<Unit> {

    override fun onChanged(t: Unit?) {
        when (id) {
            0 -> {
                // The result returns to the activity under request code 4270, so any result
                // handling there must check for this same number.
                captured.startActivityForResult(PinActivity.createIntent(captured, captured.providerId), 4270)
            }
            1 -> {
                // The Failure is emitted before the dialog is built, so subscribers see the
                // booking end before the user sees the prompt.
                captured.reactNativeBookingResult.accept(ReactNativeBookingResult.Failure(Exception("ERROR_HANDLED")))
                // The tag user_dialog is passed both to createInstance and to show, so the
                // fragment manager registers the dialog under the same name the fragment holds.
                ThemeDialogFragment.createInstance(captured.getString(R.string.book_user_check_title),
                        captured.getString(R.string.book_user_check_description),
                        captured.getString(R.string.book_user_check_button_add),
                        captured.getString(R.string.book_user_check_button_cancel),
                        null,
                        "user_dialog"
                ).show(captured.supportFragmentManager, "user_dialog")
            }
            2 -> {
                captured.reactNativeBookingResult.accept(ReactNativeBookingResult.Failure(Exception("ERROR_HANDLED")))

                // The payment_dialog tag is used twice in the same way, both inside the fragment
                // and in the fragment manager.
                ThemeDialogFragment.createInstance(captured.getString(R.string.book_paymentprofile_check_title),
                        captured.getString(R.string.book_paymentprofile_check_description),
                        captured.getString(R.string.book_paymentprofile_check_button_create),
                        captured.getString(R.string.book_paymentprofile_check_button_cancel),
                        null,
                        "payment_dialog"
                ).show(captured.supportFragmentManager, "payment_dialog")

            }
            3 -> {
                captured.reactNativeBookingResult.accept(ReactNativeBookingResult.Failure(Exception("ERROR_HANDLED")))
                // The create_pin_info_dialog tag follows the same pattern as the other dialogs,
                // with yes and cancel texts.
                ThemeDialogFragment.createInstance(captured.getString(R.string.book_pin_check_title),
                        captured.getString(R.string.book_pin_check_description),
                        captured.getString(R.string.book_pin_check_button_yes),
                        captured.getString(R.string.book_pin_check_button_cancel),
                        null,
                        "create_pin_info_dialog"
                ).show(captured.supportFragmentManager, "create_pin_info_dialog")
            }
            4 -> {
                captured.reactNativeBookingResult.accept(ReactNativeBookingResult.Failure(Exception("ERROR_HANDLED")))
                // Starts adding an account with a null argument instead of showing a dialog, still
                // after the Failure has been sent.
                captured.accountManager.addNewAccount(null)
            }
            else -> throw AssertionError()
        }
    }
}
