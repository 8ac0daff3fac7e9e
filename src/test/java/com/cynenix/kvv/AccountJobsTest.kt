/*
 * Walks the signed-in user's account journeys through the app's own screens under Robolectric,
 * against a BackendServer. start and stop bring the backend and the host's static state up and
 * down around each test through AppProcess. Most tests begin with account, which signs a user in
 * and opens the Account tab. A test then taps entries, starts each screen the app requested by
 * hand from its recorded intent, and returns that screen's result with receiveResult. Outcomes are
 * checked on screen and in the backend's areas: consents stored, organisations linked, coupons
 * redeemed.
 */
package com.cynenix.kvv

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import com.cynenix.barcode.CameraSourcePreview
import com.cynenix.mobility.screens.login.EnterEmailActivity
import com.cynenix.mobility.screens.login.LoginActivity
import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.cynenix.R
import com.cynenix.account.CynenixAccountManager
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.mobility.screens.account.AccountFragment
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationTextInputFragment
import com.cynenix.mobility.screens.coupons.CouponsListFragment
import com.cynenix.mobility.screens.invoices.InvoiceDetailActivity
import com.cynenix.mobility.screens.invoices.InvoicesFragment
import com.cynenix.mobility.screens.legal.LegalFragment
import com.cynenix.mobility.tools.WebViewFragment
import com.cynenix.mobility.screens.userconsent.UserConsentBottomSheetDialogFragment
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.ConsentsArea
import com.cynenix.stubs.backend.MobilityBenefitsArea
import com.cynenix.stubs.backend.PayAccountArea
import com.cynenix.ui.loading.LoadingDialog
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.ChimeraNativeBarcodeDetectorCreator
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog

/**
 * The account jobs from the app's start, each reached by the (signed-in) user's
 * taps, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class AccountJobsTest {

    /**
     * An empty configuration block; each test adds the data it needs through the backend's areas.
     */
    private val backend = BackendServer { }

    /**
     * Runs before any screen starts, so the app's first request already finds the backend
     * listening.
     */
    @Before
    fun start() = AppProcess.begin(backend)

    /**
     * Clears the statics of this app start and stops the backend, so the next test's start begins
     * with none of this one's state.
     */
    @After
    fun stop() = AppProcess.end(backend)

    /**
     * Returns the main screen with the signed-in user, only once AccountFragment is shown, so
     * entry labels are on screen to tap.
     */
    private fun account(): Pair<MainScreen, com.cynenix.stubs.backend.Accounts.User> =
        MainScreen.signedIn(backend).also { it.first.tab(R.id.mobility_nav_account).awaitFragment(AccountFragment::class.java) }

    /**
     * Resolves the string resource in the activity's own resources before tapping its text.
     */
    private fun MainScreen.entry(label: Int) = tap(activity.getString(label))

    /**
     * Depth-first: the view itself if it is a Button, else the first Button found among its
     * children in order, or null.
     */
    private fun button(view: View): Button? = view as? Button
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { button(group.getChildAt(it)) } }

    @Test
    fun j07RegistrationWithTheConsentsGiven() {
        // the device has the location permission: the Planner map does not ask for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        MainScreen.launcher()
        val login = MainScreen.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        login.findViewById<View>(R.id.sign_with_email).performClick()
        // The requested e-mail screen never runs; an OK result with the address under key-email is
        // handed straight back.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("key-email", "grace@example.org"))

        // an address without an account: the registration consents, each one given
        MainScreen.await("the consents") { shadowOf(login).peekNextStartedActivityForResult() != null }
        // Taken off the queue and kept, so the same request is matched when its result returns
        // below.
        val request = shadowOf(login).nextStartedActivityForResult.intent
        val consents = MainScreen.start(request)
        MainScreen.await("the consent rows") { boxes(consents.window.decorView).isNotEmpty() }
        // Every consent checkbox that is shown gets ticked, so all consents are given.
        boxes(consents.window.decorView).forEach { it.performClick() }
        consents.findViewById<View>(R.id.activityConsentPositiveButton).performClick()
        // The consent screen's own result code and data go back, so login sees what the positive
        // button produced.
        shadowOf(login).receiveResult(request, shadowOf(consents).resultCode, shadowOf(consents).resultIntent)
        MainScreen.await("the registration mail") { backend.accounts.mailedToken("grace@example.org") != null }
    }

    /**
     * Collects, depth-first, each shown view with the consent checkbox id; hidden rows are
     * skipped.
     */
    private fun boxes(view: View): List<View> = if (view.id == R.id.listitemConsentCheckbox && view.isShown) listOf(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { boxes(group.getChildAt(it)) } }.orEmpty()

    @Test
    fun j07GoogleComesBackNotSignedInAndTheEmailLoginStillWorks() {
        MainScreen.launcher()
        backend.accounts.register("ada@example.org")
        val login = MainScreen.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))

        // "Google": the device has no Google account, the sign-in in Play services comes back cancelled
        login.findViewById<View>(R.id.google_login).performClick()
        // request skips earlier starts, such as the map's permission request, until the Google
        // sign-in hub intent appears.
        val google = login.request { it.component?.className == SignInHubActivity::class.java.name }
        val hub = MainScreen.start(google)
        // The hub's own call into Play services, picked out by package name.
        val playServices = hub.request { it.`package` == "com.google.android.gms" }
        val signIn = MainScreen.start(Intent(playServices))
        // The sign-in screen's result goes back to the hub, which must then have finished.
        shadowOf(hub).receiveResult(playServices, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        assertTrue(hub.isFinishing)
        shadowOf(login).receiveResult(google, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        // After the failed Google sign-in the login screen stays open with no loading dialog left
        // showing.
        assertTrue(!login.isFinishing && ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().none { it.isShowing })

        // the e-mail login, on the same screen
        login.findViewById<View>(R.id.sign_with_email).performClick()
        shadowOf(login).receiveResult(login.request { it.component?.className == EnterEmailActivity::class.java.name },
            Activity.RESULT_OK, Intent().putExtra("key-email", "ada@example.org"))
        MainScreen.await("the login mail") { backend.accounts.mailedToken("ada@example.org") != null }
    }

    /** The next screen that the app started for a result that [opens] (the main screen's permission request may come first). */
    private fun Activity.request(opens: (Intent) -> Boolean): Intent =
        generateSequence { shadowOf(this).nextStartedActivityForResult?.intent }.first(opens)

    @Test
    fun j08LogoutRemovesTheAccountAndTheUsersCaches() {
        val (main, _) = account()
        // the user's key-value store, which the sign-out's set of caches holds
        val userStore = RoomKeyValueStore(main.activity.application, "key_value_user", Schedulers.single())
        // A value in the user's store that the sign-out must remove.
        userStore.put("favourite-home", "Karlsruhe").blockingAwait()
        main.entry(R.string.mainmenu_logout_open_label)
        MainScreen.await("the sign-out") { !CynenixAccountManager(main.activity.application).isLoggedIn() }
        // No account of the app's account type may remain in the system AccountManager.
        assertTrue(AccountManager.get(main.activity).getAccountsByType(main.activity.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)).isEmpty())
        MainScreen.await("the user's data gone") { userStore.getString("favourite-home").blockingGet() == null }
    }

    @Test
    fun j09j10TheBenefitsOfTheOrganisationLinkedByItsCode() {
        val (main, user) = account()
        // Kept so the test can check afterwards which organisations the backend linked for the
        // user.
        val mobe = backend.area<MobilityBenefitsArea>()
        main.activity.findViewById<View>(R.id.moBeHeader).let { header ->
            MainScreen.await("the link card") { header.isShown }
            (header as com.cynenix.theme.widget.ThemeMoBeHeader).linkOrganizationCard.performClick()
        }
        // Cast because fragments are looked up in this activity below.
        val link = MainScreen.next(main.activity) as androidx.fragment.app.FragmentActivity

        // the user scans a QR code of no organisation with the device's back camera: the link is refused
        shadowOf(link.application).grantPermissions(Manifest.permission.CAMERA)
        // A single back-facing camera is registered so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        link.findViewById<View>(R.id.qrCodeButton).performClick()
        val request = shadowOf(link).nextStartedActivityForResult.intent
        val scan = MainScreen.start(request)
        val preview = shadowOf(scan.findViewById<CameraSourcePreview>(R.id.msp_cameraPreview).surfaceView).fakeSurfaceHolder
        // The surface is created by hand, because the preview's camera only starts once its
        // surface callbacks run.
        preview.callbacks.forEach { it.surfaceCreated(preview) }
        // The only callback holds the CameraSource, and that holds the Camera; field reaches each
        // one by reflection.
        val camera = preview.callbacks.single().field<CameraSource>().field<Camera>()
        ChimeraNativeBarcodeDetectorCreator.codeInView = "NOPE-1"
        // Delivers one preview frame, in a buffer the camera source added, for the detector to
        // read.
        shadowOf(camera).invokePreviewCallback(shadowOf(camera).addedCallbackBuffers.first())
        MainScreen.await("the scan") { scan.isFinishing }
        // Reset once the scan finished, so that later frames carry no code.
        ChimeraNativeBarcodeDetectorCreator.codeInView = null
        // The scanner's result is passed back to the link screen by hand.
        shadowOf(link).receiveResult(request, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        MainScreen.await("the refusal") { main.fragment(com.cynenix.theme.ThemeDialogFragment::class.java, link) != null }
        // The refused code must leave the user with no linked organisation.
        assertTrue(mobe.linked(user).isEmpty())

        // the code typed in links the organisation
        main.fragment(com.cynenix.theme.ThemeDialogFragment::class.java, link)!!.dismiss()
        link.findViewById<View>(R.id.enterCodeButton).performClick()
        val input = main.awaitFragment(MoBeLinkOrganisationTextInputFragment::class.java, link)

        input.requireView().findViewById<EditText>(R.id.codeInput).setText("KIT-2026")
        input.requireView().findViewById<View>(R.id.enterCodeButton).performClick()
        // The typed code counts as linked once the backend records an organisation for the user.
        MainScreen.await("the link") { mobe.linked(user).isNotEmpty() }

        // back on the Account tab, the organisation's benefits show
        MainScreen.back(main.activity)
        main.tap("Job ticket")
    }

    @Test
    fun j10AScannedWifiCodeIsRefusedLikeAnyOtherCode() {
        val (main, user) = account()
        main.activity.findViewById<View>(R.id.moBeHeader).let { header ->
            MainScreen.await("the link card") { header.isShown }
            (header as com.cynenix.theme.widget.ThemeMoBeHeader).linkOrganizationCard.performClick()
        }
        val link = MainScreen.next(main.activity) as androidx.fragment.app.FragmentActivity
        // Here the scanner screen is not run; its OK result with a Wi-Fi code under barcodes is
        // returned directly below.
        link.findViewById<View>(R.id.qrCodeButton).performClick()

        // the scanner reads the code of a Wi-Fi network instead of an organisation's
        shadowOf(link).receiveResult(shadowOf(link).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("barcodes", arrayOf("WIFI:S:Home;T:WPA;P:secret;;")))
        MainScreen.await("the refusal") { main.fragment(com.cynenix.theme.ThemeDialogFragment::class.java, link) != null }
        assertTrue(backend.area<MobilityBenefitsArea>().linked(user).isEmpty())
    }

    /**
     * Reads the one declared field whose type is exactly T; single fails unless exactly one such
     * field exists.
     */
    private inline fun <reified T> Any.field(): T =
        javaClass.declaredFields.single { it.type == T::class.java }.apply { isAccessible = true }.get(this) as T

    @Test
    fun j11CouponsAreListedRedeemedAndRefused() {
        val (main, user) = account()
        main.entry(R.string.mobility_account_coupons_label)
        val list = main.awaitFragment(CouponsListFragment::class.java)
        // The list starts empty, so the button in its empty view is the way in to enter a code.
        MainScreen.await("the empty list") { button(list.requireView().findViewById(R.id.emptyView))?.isShown == true }
        button(list.requireView().findViewById(R.id.emptyView))!!.performClick()
        val enter = MainScreen.next(main.activity)
        val field = enter.findViewById<EditText>(R.id.couponEditText)
        val layout = enter.findViewById<TextInputLayout>(R.id.inputLayout)
        // Each refused code must show its own error text in the input layout before the next code
        // is tried.
        for ((code, error) in listOf("NOPE" to R.string.coupons_not_found, "SUMMER10" to R.string.coupons_rejected)) {
            field.setText(code)
            enter.findViewById<View>(R.id.redeemButton).performClick()
            MainScreen.await("the refusal of $code") { layout.error?.toString() == enter.getString(error) }
        }
        field.setText("WELCOME5")
        enter.findViewById<View>(R.id.redeemButton).performClick()
        // The entry screen finishing marks the coupon as redeemed.
        MainScreen.await("the redeemed coupon") { enter.isFinishing }
        MainScreen.back(main.activity)
        main.tap("Welcome credit")
    }

    @Test
    fun j12AnInvoiceOpensWithItsItemsAndItsPdfIsDownloaded() {
        val (main, user) = account()
        // An invoice with two items and no refunds.
        backend.area<PayAccountArea>().addDocument(user, "Invoice", "November 2026", "Shuttle rides", "Paid",
            listOf("Marktplatz - KIT" to 3.5, "Hauptbahnhof - Marktplatz" to 4.0))
        main.entry(R.string.mobility_account_invoices_label)
        main.awaitFragment(InvoicesFragment::class.java)
        main.tap("Shuttle rides")
        val detail = MainScreen.next(main.activity)
        MainScreen.await("the invoice's items") { main.shows("Hauptbahnhof - Marktplatz", detail) }
        // The refund list header stays hidden when there are no refunds.
        assertTrue("an invoice without refunds shows no refund list", !detail.findViewById<View>(R.id.secondListHeader).isShown)
        detail.findViewById<View>(R.id.downloadButton).performClick()
        // The DownloadManager shadow records enqueued requests, and exactly one is expected.
        val downloads = shadowOf(detail.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        MainScreen.await("the download") { downloads.requestCount == 1 }
        assertTrue(downloads.getRequest(0).toString().isNotEmpty())
    }

    @Test
    fun j12ACreditWithoutALinkedInvoiceOpensWithItsItemsOnly() {
        val (main, user) = account()
        backend.area<PayAccountArea>().addDocument(user, "Credit", "November 2026", "Fare refund", "Paid",
            listOf("Marktplatz - KIT" to 3.5))
        main.entry(R.string.mobility_account_invoices_label)
        main.awaitFragment(InvoicesFragment::class.java)
        main.tap("Fare refund")
        val detail = MainScreen.next(main.activity)
        MainScreen.await("the credit's items") { main.shows("Marktplatz - KIT", detail) }
        assertTrue("no invoice list", !detail.findViewById<View>(R.id.secondListHeader).isShown)
        // No invoice is linked to this credit, so creditsAdapter holds no rows.
        assertEquals(0, (detail as InvoiceDetailActivity).creditsAdapter.itemCount)
    }

    @Test
    fun j13AConsentChangedInTheSettingsIsStoredAtTheBackend() {
        val (main, user) = account()
        main.entry(R.string.mobility_account_settings_label)
        main.activity.findViewById<View>(R.id.fragmentSettingsListItemConsent).performClick()
        val consents = MainScreen.next(main.activity)
        // Tapped in the consents activity, not in the main screen.
        main.tap("Newsletter", consents)
        // The switch is stored under the contact group with the newsletter key.
        MainScreen.await("the consent stored") { backend.area<ConsentsArea>().consent(user, "contact", "newsletter") }
    }

    @Test
    fun j14ADialogTheBackendAsksIsAnswered() {
        val (main, user) = account()
        val consents = backend.area<ConsentsArea>()
        consents.ask(user, "terms-2027")
        MainScreen.backgroundAndBack(main.activity)
        val dialog = main.awaitFragment(UserConsentBottomSheetDialogFragment::class.java)
        // The lambda gives the dialog window's root view, because the bottom sheet lies outside
        // the activity's view tree.
        main.tap("Decline") { dialog.requireDialog().window!!.decorView }
        // The only dialog asked for the user must record decline as its buttonId.
        MainScreen.await("the outcome") { consents.dialogs(user).single().outcome?.get("buttonId") == "decline" }
    }

    @Test
    fun j15EachLegalEntryOpensItsPage() {
        val (main, _) = account()
        main.entry(R.string.mobility_account_legal_information_label)
        val legal = main.awaitFragment(LegalFragment::class.java)
        // The loop covers every provider the fragment lists, so a new entry is tested without
        // changing this code.
        for (provider in legal.legalProviders) {
            main.tap(provider.legalEntryName)
            MainScreen.await(provider.legalEntryName) {
                // A page counts as open when a resumed WebViewFragment carries the provider's URI,
                // in ASCII form, as extra_url.
                main.fragments().any { it is WebViewFragment && it.isResumed && it.requireArguments().getString("extra_url") == provider.legalUri.toASCIIString() }
            }
            main.activity.onBackPressed()
            // Lets the back navigation settle, so the next entry is tapped on the legal list.
            MainScreen.idle()
        }
    }
}
