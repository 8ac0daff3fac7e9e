/*
 * Lets the user type a linking code, sends it to the view model, and reacts to the view model's
 * State stream: it shows the loading overlay, closes the screen on success, or sets an inline
 * error and shows a dialog. The button and the keyboard's send action both submit through
 * linkAccount. Each dialog is given one tag constant both in createInstance and in show, and the
 * ThemeDialogClickListener callbacks branch on that tag. The loading overlay's visibility is state
 * shared by the observer, the dialog callbacks, the contact form and the back handler, which all
 * read it or reset it.
 */
package com.cynenix.mobility.screens.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cynenix.R
import com.cynenix.navigation.BackPressListener
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.afterTextChange
import com.cynenix.tools.hideKeyboard
import com.cynenix.theme.widget.ThemeToolbar
import dagger.android.support.DaggerFragment
import java.net.UnknownHostException
import javax.inject.Inject

class MoBeLinkOrganisationTextInputFragment : DaggerFragment(), ThemeDialogClickListener,
    BackPressListener {

    @Inject
    lateinit var moBeLinkOrganisationViewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first use without locking, so it must only be touched on the main thread.
     * DaggerFragment injects the factory in onAttach, before onViewCreated first reads this.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, moBeLinkOrganisationViewModelFactory)
            .get(MoBeLinkOrganisationViewModel::class.java)
    }

    /**
     * Tags that tell the click callbacks which dialog a button press came from.
     */
    companion object {
        private const val TAG_TOO_MANY_FAILED_TRIES_DIALOG =
            "TAG_TOO_MANY_FAILED_TRIES_DIALOG"
        private const val ERROR_DIALOG = "ERROR_DIALOG"
        private const val NO_INTERNET_DIALOG = "NO_INTERNET_DIALOG"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_mobe_organisation_linking_text_input, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            view.hideKeyboard()
            requireActivity().onBackPressed()
        }

        view.findViewById<ThemeButton>(R.id.enterCodeButton).setOnClickListener {
            linkAccount()
        }

        view.findViewById<AppCompatTextView>(R.id.notWorkingHelpText).setOnClickListener {
            openContactForm()
        }

        // The overlay stays visible for Loading and for every Error except an empty token, so
        // after a failure it sits behind the dialog until a button, cancel or back hides it. A
        // blank code only shows the inline message.
        viewModel._accountLinking.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.loading).visibility =
                if (
                    it is MoBeLinkOrganisationViewModel.Loading ||
                    (it is MoBeLinkOrganisationViewModel.Error && it.error !is MoBeEmptyTokenException)
                )
                    View.VISIBLE
                else
                    View.GONE

            if (
                it is MoBeLinkOrganisationViewModel.Loading
            ) {
                view.findViewById<LottieAnimationView>(R.id.loadingAnimation)
                    .playAnimation()
            } else if (
                it is MoBeLinkOrganisationViewModel.Success
            ) {
                // The overlay was already set to GONE above, because Success is neither Loading
                // nor Error.
                requireActivity().onBackPressed()
            } else if (
                it is MoBeLinkOrganisationViewModel.Error
            ) {
                val errorCause = it.error
                val isNoInternetError = errorCause is UnknownHostException
                // A DNS failure counts as having no connection. Other errors show the throwable's
                // own localized message, which may be null and then leaves the field without an
                // error.
                val errorMessage = if (isNoInternetError)
                    getString(R.string.mobe_no_internet_connection)
                else
                    errorCause.localizedMessage

                view.findViewById<TextInputLayout>(R.id.codeInputLayout).error = errorMessage

                // Empty-token errors stop here with only the inline text, so no dialog is shown
                // and the animation is left alone.
                if (errorCause !is MoBeEmptyTokenException) {
                    view.findViewById<LottieAnimationView>(R.id.loadingAnimation)
                        .pauseAnimation()

                    when {
                        isNoInternetError -> ThemeDialogFragment.createInstance(
                            getString(R.string.mobe_something_went_wrong),
                            getString(R.string.mobe_no_internet_connection),
                            getString(R.string.mobe_try_again),
                            getString(R.string.mobe_cancel), null,
                            NO_INTERNET_DIALOG, null
                        )
                        // An HTTP 403 from the server is handled as too many failed attempts.
                        errorCause is CynenixHttpException && errorCause.code == 403 ->
                            ThemeDialogFragment
                                .createInstance(
                                    getString(R.string.mobe_error_too_many_tries),
                                    getString(R.string.mobe_error_too_many_tries_description),
                                    getString(R.string.mobe_error_contact_customer_service),
                                    getString(R.string.mobe_error_go_back_to_account),
                                    null,
                                    TAG_TOO_MANY_FAILED_TRIES_DIALOG,
                                    null
                                )
                        else ->
                            ThemeDialogFragment
                                .createInstance(
                                    getString(R.string.mobe_something_went_wrong),
                                    errorCause.localizedMessage,
                                    getString(R.string.mobe_enter_again),
                                    getString(R.string.mobe_scan_qr_code),
                                    null,
                                    ERROR_DIALOG,
                                    null
                                )
                    }.show(
                        childFragmentManager, when {
                            // This tag choice must land on the same case as the dialog choice
                            // above, because the click callbacks dispatch on this tag.
                            errorCause is CynenixHttpException && errorCause.code == 403 ->
                                TAG_TOO_MANY_FAILED_TRIES_DIALOG
                            isNoInternetError -> NO_INTERNET_DIALOG
                            else -> ERROR_DIALOG
                        }
                    )
                }
            }
        }

        view.findViewById<TextInputEditText>(R.id.codeInput)
            .setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // Returning true consumes the send action. Any other IME action falls through
                    // to the default handling.
                    EditorInfo.IME_ACTION_SEND -> {
                        linkAccount()
                        true
                    }
                    else -> false
                }
            }

        val codeInput = view.findViewById<TextInputEditText>(R.id.codeInput)
        // Clears the inline error as soon as the user edits the code. The null check skips the
        // write when no error is shown.
        codeInput.addTextChangedListener(afterTextChange(codeInput) { _, _ ->
            if (view.findViewById<TextInputLayout>(R.id.codeInputLayout).error != null) {
                view.findViewById<TextInputLayout>(R.id.codeInputLayout).error = null
            }
        })

        // A touch on the end drawable area clears the entered code
        view.findViewById<TextInputEditText>(R.id.codeInput)
            .setOnTouchListener { view, event ->
                if (view is TextInputEditText) {
                    // The zone runs from the start of the end drawable and right padding to the
                    // edge. For example, with width 600 and totalPaddingRight 96, touches at x ≥
                    // 504 land here.
                    if (
                        event.x >= (view.width - view.totalPaddingRight)
                    ) {
                        // Clearing happens only on release, but DOWN and MOVE in the zone are
                        // consumed too, so the text field never receives them.
                        if (event.action == MotionEvent.ACTION_UP) {
                            view.text?.clear()
                        }

                        return@setOnTouchListener true
                    }
                }

                return@setOnTouchListener false
            }
    }

    fun linkAccount() {
        val token = requireView().findViewById<TextInputEditText>(R.id.codeInput).text?.toString()

        // A null or whitespace-only code never reaches the network.
        if (token == null || token.isBlank()) {
            // Writes straight into the view model's live data, so the observer shows the
            // empty-code message through its normal Error path.
            viewModel._accountLinking.value =
                MoBeLinkOrganisationViewModel.Error(MoBeEmptyTokenException(getString(R.string.mobe_empty_code)))
        } else {
            view?.hideKeyboard()
            // Shows the overlay at once, before the view model's Loading state reaches the
            // observer.
            requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE

            viewModel.linkAccount(token)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // While the overlay is up, back only hides it and consumes the press. The request keeps
        // running, and a later Success still leaves the screen. Otherwise the toolbar title is
        // restored and false lets the default back handling proceed.
        return if (requireView().findViewById<View>(R.id.loading).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            true
        } else {
            requireActivity().findViewById<ThemeToolbar>(R.id.toolbar)
                .setTitle(R.string.mobe_mobility_benefits_title)
            false
        }
    }

    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            // Primary buttons: after too many tries this opens the contact form, after a general
            // error it hides the overlay so the code can be entered again, and with no connection
            // it retries using the current text.
            TAG_TOO_MANY_FAILED_TRIES_DIALOG -> openContactForm()
            ERROR_DIALOG -> requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            NO_INTERNET_DIALOG -> linkAccount()
        }
    }

    override fun onSecondaryClick(tag: String?) {
        when (tag) {
            // The secondary button after too many tries closes the whole activity.
            TAG_TOO_MANY_FAILED_TRIES_DIALOG -> requireActivity().finish()
            ERROR_DIALOG -> {
                (parentFragment as? MoBeLinkOrganisationFragment)?.startBarcodeScanner()
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            }
            NO_INTERNET_DIALOG -> requireView().findViewById<View>(R.id.loading).visibility =
                View.GONE
        }
    }

    override fun onTernaryClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {
        // Dismissing any dialog hides the overlay so the field becomes usable again.
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
    }

    /**
     * The cast throws if the fragment is hosted by any other activity type.
     */
    fun openContactForm() {
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE

        (activity as MoBeLinkOrganisationActivity).showHelpTextFragment()
    }
}
