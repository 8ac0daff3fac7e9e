/*
 * Shows the fingerprint prompt for reading the stored PIN and relays the outcome to a
 * FingerprintListener. The presenter drives it through the FingerprintDialogView methods. Each of
 * these either updates the status line through updateStatus or ends the dialog. The authenticated
 * flag is shared between showSuccess and onDismiss, so every dismissal except the one following
 * success reports a cancellation to the listener.
 */
package com.cynenix.pay.screens.pin

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.cynenix.mvp.DaggerMVPDialogFragment
import com.cynenix.pay.R
import com.cynenix.utils.getDrawableCompat
import kotlinx.android.synthetic.main.pay_fragmentdialog_fingerprint.*
import java.util.Locale

class FingerprintDialogFragment : DaggerMVPDialogFragment<FingerprintDialogView, FingerprintDialogPresenter>(), FingerprintDialogView {
  private var listener: FingerprintListener? = null
  /**
   * Set only by showSuccess and read in onDismiss to hold back the cancellation callback.
   */
  private var authenticated = false

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // The host context is preferred. Otherwise the target fragment is tried, and a target that is
    // null or not a FingerprintListener leaves listener null.
    if (context is FingerprintListener) {
      listener = context
    } else
      try {
        listener = targetFragment as FingerprintListener?
      } catch (e: ClassCastException) {
        // unused.
      }

    // Failing at attach time means the later listener calls always have a receiver.
    if (listener == null)
      throw IllegalStateException(
        java.lang.String.format(
        Locale.ENGLISH, "Either the starting fragment or the Activity must implement %s",
        FingerprintListener::class.java))
  }


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = AppCompatDialog(context, theme)
    // disable title
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    val view = inflater.inflate(R.layout.pay_fragmentdialog_fingerprint, container, false)
    // disable title
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // Tapping outside dismisses the dialog, which goes through onDismiss and is reported as a
    // cancellation.
    dialog?.setCanceledOnTouchOutside(true)
    dialog?.window?.setBackgroundDrawable(requireContext().getDrawableCompat(com.cynenix.theme.R.drawable.theme_dialog_background))

    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Every dismissal reports a cancellation, except the one after showSuccess; the one in
    // showNoValueFound is included.
    if (!authenticated)
      listener?.onFingerprintAuthenticationCanceled()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    cancelButton.setOnClickListener {
      dismiss()
    }
  }

  override fun showAuthRequired() {
    val text = getString(R.string.pay_fingerprint_label_hint)
    updateStatus(text, R.color.theme_onSecondary, R.drawable.pay_ic_fingerprint)
  }

  override fun showAuthorisationError() {
    val text = getString(R.string.pay_fingerprint_label_unrecognized)
    updateStatus(text, R.color.theme_error, R.drawable.pay_ic_fingerprint_error)
  }

  override fun showNoValueFound() {
    // The listener hears onPinUnknown first, and the dismissal that follows adds
    // onFingerprintAuthenticationCanceled.
    listener?.onPinUnknown()
    dismiss()
  }

  override fun showRecoverableError(help: CharSequence?) {
    // Falls back to the generic unrecoverable-error text when no help message is supplied.
    val text = help?.toString() ?: getString(R.string.pay_fingerprint_error_unrecoverable)
    updateStatus(text, R.color.theme_error, R.drawable.pay_ic_fingerprint_error)
  }

  override fun showSuccess(decryptedPin: String) {
    val text = getString(R.string.pay_fingerprint_label_recognized)
    updateStatus(text, R.color.theme_onSecondary, R.drawable.pay_ic_fingerprint_success)

    // Set before the listener call and the delayed dismiss, so that dismissal does not report a
    // cancellation; the delay is the platform short animation time in milliseconds.
    authenticated = true
    listener?.onFingerprintAuthenticationSuccess(decryptedPin)

    // Dismiss after the short animation time
    Handler().postDelayed(
      ({ dismiss() }),
      resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
  }

  override fun showUnrecoverableError(error: CharSequence?) {
    val text = error?.toString() ?: getString(R.string.pay_fingerprint_error_unrecoverable)
    updateStatus(text, R.color.theme_error, R.drawable.pay_ic_fingerprint_error)
  }

  /**
   * Recolours the status text, replaces it, and sets the icon as its left compound drawable at
   * intrinsic size; colorRes and drawable are resource ids.
   */
  fun updateStatus(text: String?, colorRes: Int, drawable: Int) {
    fingerprintStatus.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    fingerprintStatus.text = text

    fingerprintStatus.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(requireContext(), drawable), null, null, null)
  }

  companion object {

  }
}
