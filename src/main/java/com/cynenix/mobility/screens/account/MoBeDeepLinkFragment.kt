/*
 * Links the signed-in user to an organization from a deep-link token while a loading animation
 * runs. On start it checks the login, and for a logged-in user it asks AccountViewModel for the
 * mobility benefits. A Success with the mandatory flags enabled stores the links and the QR flag,
 * then passes the token argument to the link view model. Failures open themed dialogs, and each
 * dialog's tag routes its buttons back through onPrimaryClick or onSecondaryClick. Those buttons
 * retry the failed step, or hand off to the hosting activity's OrganisationLinkCallback for
 * scanning, manual entry or finishing.
 */
package com.cynenix.mobility.screens.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.cynenix.R
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.user.models.Links
import com.cynenix.utils.distinctUntilChanged
import dagger.android.support.DaggerFragment
import java.net.UnknownHostException
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class MoBeDeepLinkFragment : DaggerFragment(), ThemeDialogClickListener {


    /**
     * Set from the benefits flags on Success, this chooses which link error dialog is shown and is
     * passed on to text input.
     */
    private var qrCodeScannerVisible: Boolean = false

    /**
     * Set at the same moment the first linkAccount call is made, so dialogs shown after a link
     * failure can read it through requireLinks.
     */
    private var links: Links? = null

    /**
     * Lazy, so the view models are built only after Dagger has injected viewModelFactory. Both
     * view models are scoped to this fragment, and they are read only from lifecycle and dialog
     * callbacks.
     */
    private val accountViewModel: AccountViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(AccountViewModel::class.java)
    }

    private val linkViewModel: MoBeLinkOrganisationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(MoBeLinkOrganisationViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_mobe_organsiation_linking_loading, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Any dismissal ends the flow if the activity implements the callback. Unlike requireCallback,
     * a missing callback is ignored here.
     */
    override fun onDialogCancel(tag: String?) {
        (requireActivity() as? OrganisationLinkCallback)?.onFinish()
    }

    /**
     * Dialog tags route the primary button. Link errors go to the scanner or to manual entry,
     * network errors retry the step that failed, and the remaining dialogs finish.
     */
    override fun onPrimaryClick(tag: String?, data: Bundle?) {
        when (tag) {
            "link_error_dialog" -> {
                requireCallback().onStartBarcodeScanner(requireLinks())
            }
            "link_error_no_qr_dialog" -> {
                requireCallback().onStartTextInput(requireLinks(), false)
            }
            "no_internet_link_dialog" -> {
                // Retries linking with the token argument, and without a token nothing is retried.
                arguments?.getString(ARGUMENT_TOKEN_KEY)?.let { linkViewModel.linkAccount(it) }
            }
            "no_internet_flags_dialog" -> {
                // Fetches the benefits again, and a new Success with the mandatory flags starts
                // linking again.
                accountViewModel.refresh()
            }
            "unexpected_error_dialog", "login_dialog" -> {
                requireCallback().onFinish()
            }
        }
    }

    override fun onSecondaryClick(tag: String?) {
        when (tag) {
            "link_error_dialog" -> {
                // The two-button dialog is shown only when qrCodeScannerVisible was true, so true
                // is passed on here. The no-QR dialog passes false instead.
                requireCallback().onStartTextInput(requireLinks(), qrCodeScannerVisible)
            }
            "no_internet_link_dialog", "no_internet_flags_dialog" -> {
                requireCallback().onFinish()
            }
        }
    }

    override fun onTernaryClick(tag: String?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state's class is the key given to distinctUntilChanged, so states are compared by
        // kind. Success and Error are plain classes, so two of their instances are never equal.
        accountViewModel._mobilityBenefits.distinctUntilChanged { it::class.java }.observe(viewLifecycleOwner, Observer {
            when (it) {
                is AccountViewModel.Hide -> {
                    requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation).resumeAnimation()
                }
                is AccountViewModel.Success -> {
                    // Linking starts only when the mandatory flags are enabled. Otherwise this
                    // Success changes nothing on screen.
                    if (it.mobilityBenefits.flags?.areMandatoryFlagsEnabled() == true) {
                        links = it.mobilityBenefits.links
                        qrCodeScannerVisible = it.mobilityBenefits.flags?.accountLinkingQRCode ?: false
                        // A missing token argument is sent as an empty string.
                        linkViewModel.linkAccount(arguments?.getString(ARGUMENT_TOKEN_KEY) ?: "")
                    }
                }
                is AccountViewModel.Error -> {
                    requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation).pauseAnimation()
                    // UnknownHostException is treated as having no connection and offers a retry.
                    // Any other error gets a dialog whose OK button finishes.
                    if (it.error is UnknownHostException) {
                        showNoInternetDialog("no_internet_flags_dialog")
                    } else {
                        ThemeDialogFragment.createInstance(
                            titleText = getString(R.string.mobe_something_went_wrong),
                            messageText = getString(R.string.mobe_unexpected_error),
                            primaryButtonText = getString(R.string.mobe_ok),
                            tag = "unexpected_error_dialog"
                        ).show(childFragmentManager, "unexpected_error_dialog")
                    }
                }
            }
        })

        // Link progress keeps the animation running, an error pauses it and picks a dialog, and
        // success ends the flow.
        linkViewModel._accountLinking.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is MoBeLinkOrganisationViewModel.Default,
                is MoBeLinkOrganisationViewModel.Loading -> {
                    requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation).resumeAnimation()
                }
                is MoBeLinkOrganisationViewModel.Error -> {
                    val error = state.error
                    requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation).pauseAnimation()
                    if (error is UnknownHostException) {
                        showNoInternetDialog("no_internet_link_dialog")
                    } else if (qrCodeScannerVisible) {
                        ThemeDialogFragment.createInstance(
                            titleText = getString(R.string.mobe_something_went_wrong),
                            messageText = error.localizedMessage,
                            primaryButtonText = getString(R.string.mobe_scan_qr_code),
                            secondaryButtonText = getString(R.string.mobe_enter_code_manually),
                            tag = "link_error_dialog"
                        )
                            .show(childFragmentManager, "link_error_dialog")
                    } else {
                        ThemeDialogFragment.createInstance(
                            titleText = getString(R.string.mobe_something_went_wrong),
                            messageText = error.localizedMessage,
                            primaryButtonText = getString(R.string.mobe_enter_code_manually),
                            tag = "link_error_no_qr_dialog"
                        )
                            .show(childFragmentManager, "link_error_no_qr_dialog")
                    }
                }
                is MoBeLinkOrganisationViewModel.Success -> {
                    (requireActivity() as? OrganisationLinkCallback)?.onFinish()
                }
            }
        })

        // Both observers are registered before refresh, so the benefits result that follows
        // reaches them. When the user is logged out no request is made, and the login dialog's OK
        // button finishes.
        if (accountViewModel.isLoggedIn()) {
            accountViewModel.refresh()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation).pauseAnimation()
            ThemeDialogFragment.createInstance(
                titleText = getString(R.string.mobe_something_went_wrong),
                messageText = getString(R.string.mobe_you_have_to_be_logged_in),
                primaryButtonText = getString(R.string.mobe_ok),
                tag = "login_dialog"
            ).show(childFragmentManager, "login_dialog")
        }
    }

    private fun requireCallback(): OrganisationLinkCallback {
        // Unlike the as? casts used for finishing, the button actions that start the scanner or
        // text input throw when the activity lacks the callback.
        return (requireActivity() as? OrganisationLinkCallback) ?: throw IllegalArgumentException(
            "Parent Activity must implement OrganisationLinkCallback"
        )
    }

    private fun requireLinks(): Links {
        // Only link error dialogs call this, and they can appear only after the Success branch has
        // set links.
        return links ?: throw IllegalArgumentException("Dialog should not be visible, if links are null")
    }

    /**
     * Both network failures use this dialog. The tag decides whether Try again retries the linking
     * or the benefits fetch, and Cancel finishes in either case.
     */
    private fun showNoInternetDialog(tag: String) {
        ThemeDialogFragment.createInstance(
            titleText = getString(R.string.mobe_something_went_wrong),
            messageText = getString(R.string.mobe_no_internet_connection),
            primaryButtonText = getString(R.string.mobe_try_again),
            secondaryButtonText = getString(R.string.mobe_cancel),
            tag = tag
        ).show(childFragmentManager, tag)
    }

    /**
     * Implemented by the hosting activity, which handles scanning, manual code entry and closing
     * for this fragment.
     */
    interface OrganisationLinkCallback {
        fun onStartBarcodeScanner(links: Links)
        fun onStartTextInput(links: Links, qrCodeScannerVisible: Boolean)
        fun onFinish()
    }

    companion object {
        /**
         * Argument key under which the deep-link token is passed to this fragment.
         */
        const val ARGUMENT_TOKEN_KEY = "token"
    }
}
