/*
 * Runs the screen that links a mobility benefits organisation, either from a code the user types
 * into a child input fragment or from a QR code read by a separate barcode activity. A scanned
 * token is stored in token and passed to the view model's linkAccount. The view model's
 * accountLinking state drives the loading overlay. Success leaves the screen through the
 * activity's back press, and errors open themed dialogs whose buttons come back, identified by
 * tag, through the ThemeDialogClickListener callbacks. The token survives recreation through the
 * saved state, and the back press is handled in layers: the child input first, then the overlay,
 * then the child back stack.
 */
package com.cynenix.mobility.screens.account

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.cynenix.R
import com.cynenix.tools.hideKeyboard
import com.cynenix.barcode.BarcodeActivity
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationViewModel.Error
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationViewModel.Loading
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationViewModel.Success
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.navigation.BackPressListener
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.widget.ThemeMoBeEmptyState
import com.cynenix.theme.widget.ThemeToolbar
import com.cynenix.user.models.Links
import dagger.android.support.DaggerFragment
import java.net.UnknownHostException
import javax.inject.Inject

// Links a mobility benefits organisation via a manually entered token or a scanned QR code
class MoBeLinkOrganisationFragment :
    DaggerFragment(),
    ThemeDialogClickListener,
    // intercept system back button
    BackPressListener {

    /**
     * Set in onActivityResult from the scanned barcode and reused by the no-internet retry; saved
     * and restored under the bundle key "token".
     */
    var token: String? = null

    @Inject
    lateinit var moBeLinkOrganisationViewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is injected by DaggerFragment when the fragment attaches, so this must not be
     * read before then; NONE skips synchronisation because only the main thread touches it.
     */
    val viewModel: MoBeLinkOrganisationViewModel
            by lazy(LazyThreadSafetyMode.NONE) {
                ViewModelProvider(this, moBeLinkOrganisationViewModelFactory)
                    .get(MoBeLinkOrganisationViewModel::class.java)
            }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_mobe_organisation_linking, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state this sets token to null, so it never keeps a value from before.
        token = savedInstanceState?.getString("token")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("token", token)
    }

    // shows the manual code input on top of the other content
    fun showTextInputFragment() {
        // Each call adds another input fragment instead of replacing one, so two calls stack two
        // entries that the back press pops one at a time.
        with(
            childFragmentManager.beginTransaction()
        ) {
            addToBackStack("back_stack")
            add(R.id.fragmentHolder, MoBeLinkOrganisationTextInputFragment())
            commit()
        }
    }

    fun startBarcodeScanner() {
        // offers the settings or the manual code input if camera access was denied
        val shouldShowPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        // This is true only after the user has denied the camera once, so that case gets an
        // explanatory dialog instead of the scanner.
        if (shouldShowPermissionRationale) {
            ThemeDialogFragment.createInstance(
                getString(R.string.mobe_no_access_to_camera),
                getString(R.string.mobe_no_access_to_camera_description),
                getString(R.string.mobe_settings),
                getString(R.string.mobe_enter_code_manually),
                null,
                "no_camera_access_dialog",
                null
            ).show(childFragmentManager, "no_camera_access_dialog")
        } else {
            val barcodeIntent = Intent(requireContext(), BarcodeActivity::class.java)
            // The extras carry resource IDs (ints) for the texts and illustrations, not the
            // strings themselves.
            barcodeIntent.putExtras(
                bundleOf(
                    "permission_title" to R.string.mobe_link_organisation,
                    "permission headline" to R.string.mobe_scan_qr_code,
                    "permission_description" to R.string.mobe_scan_a_qr_code_description,
                    "permission_button_label" to R.string.mobe_turn_on_camera,
                    "permission_illustration" to R.drawable.mobility_ic_advice_scan_qr,
                    "info_headline" to R.string.mobe_link_organisation_button,
                    "info_description" to R.string.mobe_scan_a_qr_code_description,
                    "info_illustration" to R.drawable.mobility_ic_link_organisation_info
                )
            )
            // The result comes back in onActivityResult under barcodeScannerRequestCode (310).
            startActivityForResult(barcodeIntent, barcodeScannerRequestCode)
        }
        // hide loading display
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
    }

    /**
     * The order matters: the input fragment may consume the press first, then a visible overlay is
     * hidden. Only after that is the child back stack popped. popBackStackImmediate returns false
     * when nothing was popped, which reports the press as unhandled.
     */
    override fun onBackPressed(): Boolean =
        // removes the top-most fragment added to the childFragmentManager
        if ((childFragmentManager.findFragmentById(R.id.fragmentHolder) as? MoBeLinkOrganisationTextInputFragment)?.onBackPressed() == true) {
            true
        } else if (requireView().findViewById<View>(R.id.loading).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            true
        } else {
            childFragmentManager.popBackStackImmediate()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there are no arguments or the flag is missing, this is false and both the subhead and
        // the QR button are hidden.
        val qrCodeVisible = arguments?.getBoolean(ARG_QR_CODE_ACTIVE) ?: false

        requireView().findViewById<View>(R.id.subhead).visibility =
            if (qrCodeVisible) View.VISIBLE else View.GONE

        requireView().findViewById<View>(R.id.qrCodeButton).visibility =
            if (qrCodeVisible) View.VISIBLE else View.GONE

        // The toolbar's up arrow closes the keyboard and then goes through the activity's back
        // press, so it reaches the same layered handling as the system back button.
        requireView().findViewById<ThemeToolbar>(R.id.toolbar).setNavigationOnClickListener {
            view?.hideKeyboard()
            requireActivity().onBackPressed()
        }
        requireView().findViewById<ThemeToolbar>(R.id.toolbar).setupToolbar(requireActivity() as AppCompatActivity)

        requireView().findViewById<ThemeMoBeEmptyState>(R.id.marketingSection).moreButton.setOnClickListener {
            with(childFragmentManager.beginTransaction()) {
                addToBackStack("back_stack")
                // Adds the marketing web page on the child back stack, so back removes it. With no
                // Links argument, the link passed is null.
                add(
                    R.id.fragmentHolder,
                    WebViewFragment.instance(
                        arguments?.getParcelable<Links>(ARG_LINKS)?.marketing,
                        getString(R.string.mobe_no_mobility_benefits_title),
                        true
                    )
                )
                commit()
            }
        }

        requireView().findViewById<ThemeButton>(R.id.enterCodeButton).setOnClickListener {
            showTextInputFragment()
            // The toolbar is retitled only here, not when the input is opened from a dialog or
            // from the start type.
            requireView().findViewById<ThemeToolbar>(R.id.toolbar)
                .setTitle(R.string.mobe_mobility_benefits_organization_linking_title)
        }

        requireView().findViewById<ThemeButton>(R.id.qrCodeButton).setOnClickListener {
            startBarcodeScanner()
        }

        viewModel.accountLinking.observe(
            viewLifecycleOwner,
            Observer { state ->
                val isLoading = state is Loading
                // The overlay stays visible for Error as well as Loading, so it sits under the
                // error dialog. It is hidden again only by the dialog callbacks or by the back
                // press.
                requireView().findViewById<View>(R.id.loading).visibility =
                    if (isLoading || state is Error) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // For Success, the activity's back press returns the user to the previous screen.
                if (isLoading) {
                    requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation)
                        .playAnimation()
                } else if (state is Success) {
                    // close fragment / navigate to profile page
                    requireActivity().onBackPressed()
                } else if (state is Error) {
                    val errorFromServer = state.error
                    requireView().findViewById<LottieAnimationView>(R.id.loadingAnimation)
                        .pauseAnimation()
                    when {
                        // UnknownHostException is used as the sign of no network connection. The
                        // primary button of this dialog retries with the stored token.
                        errorFromServer is UnknownHostException -> {
                            // no internet connection dialog
                            ThemeDialogFragment.createInstance(
                                getString(R.string.mobe_something_went_wrong),
                                getString(R.string.mobe_no_internet_connection),
                                getString(R.string.mobe_try_again),
                                getString(R.string.mobe_cancel),
                                null,
                                "no_internet_dialog",
                                null
                            ).show(childFragmentManager, "no_internet_dialog")
                        }
                        // A 403 is treated as too many failed attempts. Its buttons either open
                        // the help text or finish the activity.
                        errorFromServer is CynenixHttpException && errorFromServer.code == 403 ->
                            // too many failed tries error
                            ThemeDialogFragment.createInstance(
                                getString(R.string.mobe_error_too_many_tries),
                                getString(R.string.mobe_error_too_many_tries_description),
                                getString(R.string.mobe_error_contact_customer_service),
                                getString(R.string.mobe_error_go_back_to_account),
                                null,
                                "too_many_failed_tries",
                                null
                            ).show(childFragmentManager, "too_many_failed_tries")
                        else -> {
                            // generic error (if wrong token has been entered)
                            ThemeDialogFragment.createInstance(
                                getString(R.string.mobe_something_went_wrong),
                                errorFromServer.localizedMessage,
                                getString(R.string.mobe_retry_scanning),
                                getString(R.string.mobe_enter_code_manually),
                                null,
                                "error_dialog",
                                null
                            ).show(childFragmentManager, "error_dialog")
                        }
                    }
                }
            }
        )

        // 1: manual code input, 2: QR code scanner
        if (savedInstanceState == null) when (arguments?.getInt(ARG_START_TYPE)) {
            // This runs only on first creation, so a restored fragment neither adds another input
            // nor relaunches the scanner. getInt returns 0 for a missing key and the chain yields
            // null without arguments; both fall into the empty else.
            1 -> showTextInputFragment()
            2 -> startBarcodeScanner()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // the barcode result gets called when the BarcodeScanner has received the data which should be returned
        when (requestCode) {
            // A null data intent, for example when the scanner returns nothing, is ignored, and
            // resultCode is not checked. Results for barcodeDeniedRequestCode go to super.
            barcodeScannerRequestCode -> data?.let {
                requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
                // Only the first barcode is used. If parseMoBeToken returns null, the raw scanned
                // string is kept as the token.
                token = it.getStringArrayExtra("barcodes").toList().firstOrNull()?.parseMoBeToken()
                    ?: it.getStringArrayExtra("barcodes").toList().firstOrNull()
                // With no barcode the token is null, and an empty string is sent for linking.
                viewModel.linkAccount(token ?: "")
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onTernaryClick(tag: String?) {
    }

    /**
     * The secondary button of the no-internet dialog is not matched here, so for that dialog only
     * a cancel hides the overlay.
     */
    override fun onSecondaryClick(tag: String?) {
        when (tag) {
            "too_many_failed_tries" -> requireActivity().finish()
            "no_camera_access_dialog",
            "error_dialog" -> {
                showTextInputFragment()
                // hide loading display
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            }
        }
    }

    /**
     * Tags tie each button to the dialog that was opened in this fragment; unknown tags do
     * nothing.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            "no_internet_dialog" -> token?.let { viewModel.linkAccount(it) }
            "no_camera_access_dialog" ->
                startActivityForResult(Intent().apply {
                    // Opens this app's system details page so the user can grant the camera
                    // permission there; the result under code 311 is not handled by this fragment.
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", requireContext().packageName, null)
                }, barcodeDeniedRequestCode)
            "error_dialog" -> startBarcodeScanner()
            "too_many_failed_tries" -> {
                // hide loading view
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE

                // show help text
                (activity as MoBeLinkOrganisationActivity).showHelpTextFragment()
            }
            else -> {
            }
        }
    }

    /**
     * This is needed because an Error state leaves the overlay visible behind the dialog.
     */
    override fun onDialogCancel(tag: String?) {
        // called when the dialog has been aborted
        // make loading invisible again
        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
    }

    companion object {
        /**
         * The two request codes tell the scanner result apart from the return from the settings
         * page.
         */
        private const val barcodeScannerRequestCode = 310

        private const val barcodeDeniedRequestCode = 311

        private const val ARG_LINKS = "links"

        private const val ARG_QR_CODE_ACTIVE = "qr_code_visible"

        /**
         * Holds the start mode, where 1 opens the manual input and 2 opens the scanner.
         */
        private const val ARG_START_TYPE = "start_Type"

        /**
         * Creates the fragment with the arguments it needs.
         */
        fun instance(
            links: Links?,
            qrCodeScannerVisible: Boolean,
            startType: Int
        ) = MoBeLinkOrganisationFragment().apply {
            // Links goes in through bundleOf and is read back with getParcelable, so it must be
            // Parcelable.
            arguments =
                bundleOf(
                    ARG_LINKS to links,
                    ARG_QR_CODE_ACTIVE to qrCodeScannerVisible,
                    Companion.ARG_START_TYPE to startType
                )
        }

    }
}
