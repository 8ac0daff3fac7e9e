/*
 * Runs a two-step PIN creation dialog: the PIN is typed in the first PinView, then confirmed in
 * the second inside a view flipper. A matching pair is handed to the parent fragment or activity
 * through EnterPinListener. Both PinViews report to this fragment, which routes each entry by view
 * id, so onViewCreated must register it before any entry arrives. The companion show and dismiss
 * functions find the dialog by the shared "create_pin_dialog" tag.
 */
package com.cynenix.pay.screens.pin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.cynenix.mobility.tools.applyStatusBarPadding
import com.cynenix.pay.R
import com.cynenix.pay.views.PinView
import com.cynenix.tools.hideKeyboard
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import kotlinx.android.synthetic.main.pay_fragmentdialog_create_pin.*

@Instrumented
class CreatePinDialogFragment : DialogFragment(), PinView.OnPinEnteredListener, TraceFieldInterface {
  // Receives the confirmed PIN or the cancellation; it is resolved once in onAttach.
  private var listener: EnterPinListener? = null

  // No per-instance trace is kept
  override fun _nr_setTrace(trace: Trace?) {
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // A parent fragment that implements EnterPinListener wins over the activity, so a nested
    // dialog reports to its parent.
    listener = (if (parentFragment is EnterPinListener) parentFragment else activity) as EnterPinListener
  }

  // A cancellation from a PinView closes the dialog before notifying, the same order the toolbar
  // close button uses.
  override fun onCanceled() {
    dismiss()
    listener?.onPinCanceled()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // New Relic tracing opens here and is closed by exitMethod; a NoSuchFieldError from
    // enterMethod is ignored so creation continues.
    TraceMachine.startTracing("CreatePinDialogFragment")
    try {
      TraceMachine.enterMethod(null, "CreatePinDialogFragment#onCreate", null)
    } catch (e: NoSuchFieldError) {
    }
    super.onCreate(savedInstanceState)

    // Applies the full-screen dialog theme; setStyle has to run here, before the dialog is built.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeFullScreenDialog)
    TraceMachine.exitMethod()
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    try {
      TraceMachine.enterMethod(null, "CreatePinDialogFragment#onCreateView", null)
    } catch (e: NoSuchFieldError) {
    }
    val view = inflater.inflate(R.layout.pay_fragmentdialog_create_pin, container, false)
    TraceMachine.exitMethod()
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onPinEntered(view: PinView, pin: String) {
    when (view.id) {
      // First entry: clear any mismatch error left from an earlier attempt and flip to the
      // confirmation page.
      R.id.pinView1  -> {
        labelError.visibility = View.GONE
        labelInfo.setText(R.string.pay_pin_add_label_enter_pin2)

        pinFlipper.showNext()
      }

      else           -> {
        // The confirmation is compared with the first PinView's value. For example, 1234 then 1234
        // passes, while 1234 then 1243 clears both views and flips back to the first page with the
        // error shown.
        if (pin == pinView1.pin) {
          listener?.onPinEntered(pin, arguments)

          // The dialog stays open with the loader showing; the caller closes it, for example
          // through the companion dismiss.
          pinFlipper.visibility = View.GONE
          loader.visibility = View.VISIBLE

          pinRoot.hideKeyboard()
        } else {
          pinView1.clear()
          pinView2.clear()

          labelError.visibility = View.VISIBLE
          labelInfo.setText(R.string.pay_pin_add_label_enter_pin1)

          pinFlipper.showPrevious()
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both views share this listener, and onPinEntered tells them apart by id.
    pinView1.listeners.listeners.add(this)
    pinView2.listeners.listeners.add(this)

    pinView1.requestFocus()

    // Account for status bar inset when requested
    if (arguments?.getBoolean(EXTRA_STATUS_BAR_PADDING) == true) {
      appBar.applyStatusBarPadding()
    }

    toolbar.setNavigationIcon(R.drawable.theme_ic_close)
    toolbar.setNavigationOnClickListener {
      dismiss()
      listener?.onPinCanceled()
    }
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
  }

  companion object {
    private const val EXTRA_STATUS_BAR_PADDING = "extra_status_bar_padding"

    fun show(activity: AppCompatActivity) {
      val dialogFragment = CreatePinDialogFragment()
      // show always passes false, so this path never adds status bar padding.
      dialogFragment.arguments = bundleOf(EXTRA_STATUS_BAR_PADDING to false)
      dialogFragment.show(activity.supportFragmentManager, "create_pin_dialog")
    }

    fun dismiss(activity: AppCompatActivity) {
      // Looks the dialog up by the tag used in show, so it only finds a dialog opened with that
      // tag.
      val dialogFragment = activity.supportFragmentManager
        .findFragmentByTag("create_pin_dialog") as DialogFragment
      dialogFragment.dismiss()
    }
  }
}
