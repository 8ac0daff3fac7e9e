/*
 * Asks the user for a PIN, typed into a PinView or filled in after fingerprint unlock, and passes
 * it with the fragment's arguments to an EnterPinListener. The listener is the parent fragment or
 * the host activity, resolved in onAttach. The presenter receives preference, PIN-storage and
 * reset-mail requests, and the RequestPinView callbacks update the UI. A fingerprint switch
 * toggles a two-child ViewSwitcher with slide animations. The fingerprintAuthAutoEnabled flag
 * tells a programmatic check of that switch apart from a user toggle. The animations must be
 * loaded in onCreateView before the switch listener, set in onViewCreated, can use them.
 */
package com.cynenix.pay.screens.pin

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.snackbar.Snackbar
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.pay.R
import com.cynenix.pay.views.PinView
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.emailclient.EmailClientChooserDialog
import com.cynenix.tools.hideKeyboard
import com.cynenix.tools.showKeyboard

import java.util.Locale

import timber.log.Timber

class RequestPinFragment : DaggerMVPFragment<RequestPinView, RequestPinPresenter>(),
        RequestPinView,
        CompoundButton.OnCheckedChangeListener,
        PinView.OnPinEnteredListener,
        FingerprintListener,
        ThemeDialogClickListener {

    companion object {
    }

    /**
     * Set in onAttach, which throws if neither the parent fragment nor the activity qualifies, so
     * it is non-null once attached.
     */
    private var listener: EnterPinListener? = null

    /**
     * Read from the "providerId" argument and passed unchanged, possibly null, to the presenter's
     * reset-mail request.
     */
    private var providerId: String? = null

    /**
     * Platform short animation duration in milliseconds. It delays showing the keyboard after a
     * switcher slide and forwarding a fingerprint-filled PIN.
     */
    private var shortAnimTime: Long = 0
    /**
     * Loaded in onCreateView. Reading these earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var slideInLeft: Animation
    private lateinit var slideOutRight: Animation
    private lateinit var slideInRight: Animation
    private lateinit var slideOutLeft: Animation
    /**
     * True only between a programmatic check of the switch and the onCheckedChanged call it
     * triggers, which resets it and skips the animation.
     */
    private var fingerprintAuthAutoEnabled = false

    override fun enableFingerprintAuthentication(enabled: Boolean) {
        if (enabled) {
            fingerprintAuthAutoEnabled = true

            // Set the flag first, because this assignment calls onCheckedChanged synchronously
            // when the state changes.
            view!!.findViewById<SwitchCompat>(R.id.activateFingerprint).isChecked = true

            // Makes this fragment the dialog's target fragment.
            val fingerprintDialogFragment = FingerprintDialogFragment()
            fingerprintDialogFragment.setTargetFragment(this, 0)
            fingerprintDialogFragment.arguments = Bundle(1)
            fingerprintDialogFragment.show(parentFragmentManager, "fingerprint-dialog")
        } else {
            view!!.findViewById<PinView>(R.id.pinView).hideKeyboard()
        }
    }

    /**
     * Without a reader the switch is hidden, so the description asks only for the PIN.
     */
    override fun fingerprintReaderNotAvailable() {
        view!!.findViewById<SwitchCompat>(R.id.activateFingerprint).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.description).setText(R.string.pay_pin_check_label_enter_pin)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment is checked first, so it wins over an activity that also implements
        // EnterPinListener.
        listener = when {
            // Fragment parent
            parentFragment is EnterPinListener -> parentFragment as EnterPinListener
            // Host Activity
            activity is EnterPinListener -> activity as EnterPinListener
            else -> listener
        }

        if (listener == null) {
            throw IllegalStateException(
                    String.format(Locale.ENGLISH,
                            /* format = */ "Either the starting fragment or the Activity must implement %s",
                            /* ...args = */ EnterPinListener::class.java))
        }
    }

    override fun onCanceled() {
        listener?.onPinCanceled()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Consumes the flag set by enableFingerprintAuthentication, so only one callback is
        // skipped.
        if (fingerprintAuthAutoEnabled) {
            fingerprintAuthAutoEnabled = false
            return
        }

        // Child 0 is shown while the switch is off and child 1 while it is on. For example,
        // turning it on while child 0 is displayed slides in child 1 from the left, then shows the
        // keyboard shortAnimTime later.
        val dsw = view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher)
        val displayedChildIndex = dsw.displayedChild

        if (isChecked) {
            if (displayedChildIndex != 1) {
                view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher).inAnimation = slideInLeft
                view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher).outAnimation = slideOutRight
                view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher).showNext()
                // Waits for the slide to finish before raising the keyboard.
                Handler().postDelayed({ view!!.findViewById<PinView>(R.id.pinView).showKeyboard() }, shortAnimTime)
            }
        } else {
            // Only turning the switch off caches a preference here. Turning it on is reflected
            // when a PIN is entered.
            presenter.cacheUserPreference(false)

            if (displayedChildIndex != 0) {
                view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher).inAnimation = slideInRight
                view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher).outAnimation = slideOutLeft
                view!!.findViewById<ViewSwitcher>(R.id.titleDescriptionSwitcher).showNext()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            providerId = it.getString("providerId")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The result of super is ignored. The layout below is the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        slideInLeft = AnimationUtils.loadAnimation(context, R.anim.pay_slide_in_left)
        slideOutRight = AnimationUtils.loadAnimation(context, R.anim.pay_slide_out_right)
        slideInRight = AnimationUtils.loadAnimation(context, R.anim.pay_slide_in_right)
        slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.pay_slide_out_left)

        shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        return inflater.inflate(R.layout.pay_fragment_request_pin, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * LENGTH_INDEFINITE keeps the message visible until it is dismissed or replaced.
     */
    override fun onFingerprintActivated(activated: Boolean) {
        val messageResId = when (activated) {
            true -> R.string.pay_fingerprint_activated_success
            else -> R.string.pay_fingerprint_activated_failure
        }

        Snackbar.make(
                view!!.findViewById<View>(R.id.activateFingerprint),
                messageResId,
                Snackbar.LENGTH_INDEFINITE
        ).show()
    }

    override fun onFingerprintAuthenticationCanceled() {
        view?.findViewById<RelativeLayout>(R.id.payRoot)?.showKeyboard()
    }

    override fun onFingerprintAuthenticationSuccess(decryptedPin: String) {
        val pinView = view!!.findViewById<PinView>(R.id.pinView)

        // A length mismatch is only logged. The PIN is still filled in and forwarded.
        if (decryptedPin.length != pinView.count) {
            Timber.e("Pin length mismatch! Your pin should have %s characters", pinView.count)
        }

        // Clears the field, then appends the characters straight into the PinView's input buffer,
        // and requests a layout so the filled field is redrawn.
        pinView.clear()
        decryptedPin.forEach { pinView.inputListener.currentInput.append(it) }

        view!!.findViewById<PinView>(R.id.pinView).requestLayout()

        // The delay leaves the filled field visible briefly before the listener takes over.
        Handler().postDelayed({ listener?.onPinEntered(decryptedPin, arguments) }, shortAnimTime)
    }

    override fun onPinEntered(view: PinView, pin: String) {
        this.view!!.findViewById<RelativeLayout>(R.id.payRoot).hideKeyboard()

        // With the switch on, the PIN is stored through the presenter only if fingerprint storage
        // reports secure storage. Forwarding is then delayed 1000 ms in either case.
        if (this.view!!.findViewById<SwitchCompat>(R.id.activateFingerprint).isChecked) {
            presenter.apply {
                if (fingerprintStorage.get().canStoreSecurely()) {
                    storePinIfValid(pin)
                }
            }

            Handler().postDelayed({ listener?.onPinEntered(pin, arguments) }, 1000)
            return
        }

        // With the switch off, the PIN is forwarded immediately and nothing is stored.
        listener?.onPinEntered(pin, arguments)
    }

    /**
     * Hides the progress indicator shown by startPinReset before reporting the error.
     */
    override fun onPinResetMailFailed() {
        view!!.findViewById<ProgressBar>(R.id.pinProgressIndicator).visibility = View.INVISIBLE

        Snackbar.make(
                view!!.findViewById(R.id.payRoot),
                R.string.pay_pin_reset_error_description,
                Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onPinResetMailSent() {
        view!!.findViewById<ProgressBar>(R.id.pinProgressIndicator).visibility = View.INVISIBLE

        // The dialog is skipped when the fragment is no longer attached to an activity.
        activity?.let {
            ThemeDialogFragment.createInstance(
                    getString(R.string.pay_pin_reset_dialog_title),
                    getString(R.string.pay_pin_reset_dialog_description),
                    getString(R.string.pay_pin_reset_dialog_ok),
                    getString(R.string.pay_pin_reset_dialog_cancel)
            ).show(childFragmentManager, "show_pin_dialog_tag")
        }
    }

    override fun onPinUnknown() {
        Snackbar.make(
                view!!.findViewById(R.id.activateFingerprint),
                R.string.pay_pin_check_label_enter_pin,
                Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * The tag is not checked, so the primary button of any ThemeDialogFragment reporting here
     * opens the mail client chooser.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        EmailClientChooserDialog.show(
                requireActivity(),
                getString(R.string.pay_reset_pin_choose_mailclient_title)
        )
    }

    /**
     * The secondary, ternary and cancel actions of the reset dialog do nothing.
     */
    override fun onSecondaryClick(tag: String?) {}

    override fun onTernaryClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds this fragment to the PinView's listener list so completed input arrives in
        // onPinEntered.
        view.findViewById<PinView>(R.id.pinView).listeners.listeners.add(this)
        view.findViewById<PinView>(R.id.pinView).requestFocus()

        // Tapping the reset link sends a reset mail request. The underline flag is OR-ed in so
        // existing paint flags are kept.
        view.findViewById<TextView>(R.id.pinReset).apply {
            setOnClickListener {
                startPinReset()
            }

            // Underline
            paintFlags = paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
        }

        // The switch listener is set last, after the view hierarchy exists, so callbacks can find
        // the switcher and PIN view.
        view.findViewById<SwitchCompat>(R.id.activateFingerprint).setOnCheckedChangeListener(this)
        view.findViewById<SwitchCompat>(R.id.activateFingerprint).setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(requireContext(), R.drawable.pay_ic_fingerprint), null, null, null)
    }

    private fun startPinReset() {
        // Requests the mail, then shows progress. onPinResetMailSent or onPinResetMailFailed hides
        // it again.
        presenter.requestPinResetEmail(providerId)

        view!!.findViewById<ProgressBar>(R.id.pinProgressIndicator).visibility = View.VISIBLE
    }
}
