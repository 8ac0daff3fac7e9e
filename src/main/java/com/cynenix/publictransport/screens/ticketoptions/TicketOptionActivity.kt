/*
 * Hosts a React Native ticket-buying screen that runs a vending-machine JavaScript bundle and
 * connects it to a native booking view model. onCreate gets the bundle either from an app asset
 * (local version) or from the view model's download, and initVendingMachine then builds a
 * ReactNativeRenderer whose native modules receive this activity's relays as read-only streams.
 * LiveData events from the view models open native dialogs, the login screen, the PIN screen and
 * the ticket detail screen. Relays carry payment options, dialog requests, dialog answers and
 * booking results between native code and JavaScript. Dialog clicks come back through the
 * tag-keyed click callbacks, and the PIN screen's result comes back through onActivityResult and
 * starts a booking.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.react.ReactRootView
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.cynenix.account.AccountManager
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.msp.questions.PromotionalOptIn
import com.cynenix.msp.screens.paymentoptionselector.PaymentOptionSelectorBottomSheetDialogFragment
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.pay.PaymentOption
import com.cynenix.pay.screens.list.PaymentProfileListActivity
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.pay.screens.pin.CreatePinDialogFragment
import com.cynenix.pay.screens.pin.EnterPinListener
import com.cynenix.permission.PermissionManager
import com.cynenix.publictransport.BundleAdapter
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.reactnative.PublicTransportNativePackage
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportEventEmitterModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportNativeModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportNetworkModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportPersistenceModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportUserModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.cache.PublicTransportReactNativeKeyValueStore
import com.cynenix.publictransport.reactnative.bridge.viewmanager.PaymentProfileSelectorManager
import com.cynenix.publictransport.reactnative.bridge.viewmanager.ThemeButtonLoaderViewManager
import com.cynenix.publictransport.reactnative.model.ReactNativeBookingResult
import com.cynenix.publictransport.reactnative.widget.dialog.ReactNativeDialogFragment
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailActivity
import com.cynenix.publictransport.screens.ticket.renderer.DefaultExternalTicketRendererApi
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionViewModel.BookTicketResponse
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionViewModel.VmResponse
import com.cynenix.reactnative.ReactComponent
import com.cynenix.reactnative.ReactNativeRenderer
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.widget.ThemeLoader
import com.cynenix.tools.DisposableLifecycleObserver
import com.cynenix.user.CynenixUserSdkHelper
import com.cynenix.user.UserProfileActivity
import com.cynenix.user.UserSdk
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.filterNotNull
import com.squareup.moshi.Moshi
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.Scheduler
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Named
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * Implements three listener interfaces so that the payment option bottom sheet, the themed dialogs
 * and the PIN dialog can each report back to this activity. The injected fields can be used only
 * after super.onCreate, because Dagger injects them there.
 */
internal class TicketOptionActivity : DaggerAppCompatActivity(),
    PaymentOptionSelectorBottomSheetDialogFragment.Communicator, ThemeDialogClickListener,
    EnterPinListener {

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var version: Version

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var userSdk: UserSdk

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var accountAuthenticator: CynenixAccountAuthenticator

    @Inject
    lateinit var keyValueStore: PublicTransportReactNativeKeyValueStore

    @Inject
    lateinit var environment: Environment

    /**
     * The main scheduler is used for UI work such as showing fragments, and the IO scheduler for
     * subscribing off the main thread. Both are also passed to every React Native module.
     */
    @Inject
    @Named("Main")
    lateinit var mainScheduler: Scheduler

    @Inject
    @Named("IO")
    lateinit var ioScheduler: Scheduler

    /**
     * Keyed by provider id and read with providerId when the promotional opt-in event arrives. A
     * provider with no entry never sees the opt-in dialog.
     */
    @Inject
    lateinit var promotionalOptInMap: Map<String, @JvmSuppressWildcards PromotionalOptIn>

    @Inject
    lateinit var externalTicketRendererApi: DefaultExternalTicketRendererApi
    /**
     * Built with this activity's factory, so the same instance survives configuration changes.
     * NONE means it is not synchronised, so it must be accessed from one thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[TicketOptionViewModel::class.java]
    }
    /**
     * Falls back to an empty Bundle, so the lookups below return null instead of throwing.
     * agencyId and providerId later go through requireNotNull, so a missing key throws
     * IllegalArgumentException at that point.
     */
    internal val bundle by lazy {
        intent.getBundleExtra(INTENT_EXTRA_BUNDLE) ?: Bundle()
    }
    private val source by lazy {
        bundle.getString("source")
    }
    /**
     * A JSON string that initVendingMachine turns into a Bundle and passes to JavaScript as
     * initialState.
     */
    private val initialVmState by lazy {
        bundle.getString("payload")
    }
    val agencyId by lazy {
        bundle.getString("agency_id")
    }
    val providerId by lazy {
        bundle.getString("provider")
    }
    /**
     * When true, the JavaScript comes from the app's assets and the React component runs with
     * debug enabled.
     */
    private val useLocalHost by lazy {
        version.isLocalVersion
    }
    /**
     * Stays null until initVendingMachine runs. onBackPressed checks for null to decide whether
     * JavaScript or the platform handles back.
     */
    private var reactNativeRenderer: ReactNativeRenderer? = null
    /**
     * Handed to viewModel in onCreate, and its retry and dialog events are observed there too.
     */
    val ticketProcessingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[TicketProcessingViewModel::class.java]
    }

    /**
     * A BehaviorRelay, so the payment profile selector view manager gets the latest choice even if
     * it subscribes late. Both the view model's paymentOption and the bottom sheet's selection
     * feed it.
     */
    val onPaymentProfileOptionSelected by lazy {
        BehaviorRelay.create<PaymentOption>()
    }

    /**
     * Receives only non-null lists. The payment profile selector reads it through hide().
     */
    private val paymentOptions by lazy {
        BehaviorRelay.create<List<PaymentOption>>()
    }

    internal val paymentProfilesLoadingRelay by lazy {
        BehaviorRelay.create<Boolean>()
    }

    /**
     * A PublishRelay keeps no last value, so an answer emitted before the view model subscribes to
     * the hidden stream is lost.
     */
    val promotionalOptInAcceptedRelay by lazy {
        PublishRelay.create<PromotionalOptInAccepted>()
    }

    /**
     * Each list emitted here opens a new payment option bottom sheet that shows that list.
     */
    internal val showPaymentOptionsBottomSheetRelay by lazy {
        BehaviorRelay.create<List<PaymentOption>>()
    }

    /**
     * Filled by the dialog callback in the native module args. Each value opens one React Native
     * dialog.
     */
    internal val showDialogRelay by lazy {
        BehaviorRelay.create<PublicTransportNativeModule.DialogArgs>()
    }

    /**
     * Carries the answers from React Native dialogs back to the native module as a hidden stream.
     * A dismissed dialog adds nothing.
     */
    internal val dialogButtonClickedRelay by lazy {
        PublishRelay.create<Boolean>()
    }

    /**
     * The event emitter module and the payment profile selector manager both read this same relay.
     */
    private val themeChangedRelay by lazy {
        BehaviorRelay.create<Unit>()
    }

    /**
     * Every booking outcome is pushed here so the JavaScript side learns the result. A failure is
     * always sent as an Exception whose message is ERROR_HANDLED.
     */
    val reactNativeBookingResult by lazy {
        PublishRelay.create<ReactNativeBookingResult>()
    }

    /**
     * The observer in onCreate calls showTicket. LiveData delivers values on the main thread, and
     * only while the activity is at least started.
     */
    internal val showTicketLiveData by lazy {
        MutableLiveData<List<Ticket>>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the findViewById calls below. The pin-reset check comes
        // after it, so a finishing instance still has a content view.
        setContentView(R.layout.publictransport_activity_ticket_option)
        // finish() only schedules the close, so onCreate returns here and skips the view model
        // setup and observers below for this instance.
        if (intent?.data?.host == "pin_reset_continue_booking") {
            finish()
            return
        }

        // The loader stays visible until React attaches to the root view. The failure branch of
        // vmLiveData also hides it, because in that case React never attaches.
        val reactRootView = findViewById<ReactRootView>(R.id.ticketOptionReactRootView)
        reactRootView.setEventListener(object : ReactRootView.ReactRootViewEventListener {
            override fun onAttachedToReactInstance(reactRootView: ReactRootView) {
                val loader: ThemeLoader = findViewById(R.id.loader)
                loader.visibility = View.GONE
            }
        })

        // In the local case the asset stream goes straight into initVendingMachine. Otherwise the
        // view model fetches the bundle and delivers it through vmLiveData, which also ends in
        // initVendingMachine. A missing agency_id throws here.
        if (useLocalHost) {
            val vmInputStream = assets.open("default-vendingmachine.js")
            initVendingMachine(vmInputStream)
        } else {
            viewModel.getVendingMachineJS(requireNotNull(agencyId))
        }

        // Set before checkForExistingBooking is called.
        viewModel.ticketProcessingViewModel = ticketProcessingViewModel
        viewModel.checkForExistingBooking()

        // Throws if the intent bundle has no provider entry.
        viewModel.providerId = requireNotNull(providerId)

        viewModel.vmLiveData.observe(this, object : Observer<VmResponse> {
            override fun onChanged(t: VmResponse) {
                when (t) {
                    is VmResponse.Success -> {
                        initVendingMachine(t.vmInputStream)
                    }
                    is VmResponse.Failure -> {
                        val loader: ThemeLoader = findViewById(R.id.loader)
                        loader.visibility = View.GONE
                        // Chooses the message for the error dialog. An UnknownHostException gets
                        // the network-unavailable string, any other throwable with a message shows
                        // that message, and a throwable with a null message gets the generic
                        // unknown-error string.
                        val errorMessage = when {
                            t.throwable is UnknownHostException -> 
                            getString(R.string.publictransport_ticket_book_network_unavailable_warning)
                            t.throwable.message != null -> 
                            t.throwable.message
                            else -> 
                            getString(R.string.publictransport_ticket_book_error_unknown)
                        }
                        // Its primary button goes to onPrimaryClick, which calls onBackPressed.
                        // Here the renderer is still null, so the platform handles back and the
                        // screen closes.
                        ThemeDialogFragment.createInstance(
                            titleText = getString(R.string.publictransport_book_error_title),
                            messageText = errorMessage,
                            primaryButtonText = getString(R.string.publictransport_book_error_button),
                            tag = NO_INTERNET_ERROR_DIALOG_TAG
                        ).show(supportFragmentManager, NO_INTERNET_ERROR_DIALOG_TAG)
                    }
                }
            }
        })

        viewModel.promotionalOptInAccepted = promotionalOptInAcceptedRelay.hide()

        // Its primary button opens the user profile with the configured user requirements. The
        // secondary button has no branch, so it only closes the dialog.
        viewModel.showFulfillUserRequirementDialog
            .observe(this) {
                ThemeDialogFragment.createInstance(
                    titleText = getString(R.string.publictransport_ticket_book_missing_user_data_title),
                    messageText = getString(R.string.publictransport_ticket_book_missing_user_data_message),
                    primaryButtonText = getString(R.string.publictransport_ticket_book_missing_user_data_button_positive),
                    secondaryButtonText = getString(R.string.publictransport_ticket_book_missing_user_data_button_negative),
                    tag = CYNENIX_USER_DIALOG_TAG
                ).show(supportFragmentManager, CYNENIX_USER_DIALOG_TAG)
            }

        // Each branch first tells JavaScript the result and then acts on it. Success opens ticket
        // details and finishes. DownloadTicket downloads only the first ticket, and first() throws
        // NoSuchElementException on an empty list.
        viewModel.bookTicketResponse.observe(this, object : Observer<BookTicketResponse> {
            override fun onChanged(t: BookTicketResponse) {
                when (t) {
                    is BookTicketResponse.Success -> {
                        reactNativeBookingResult.accept(
                            ReactNativeBookingResult.Success
                        )
                        startActivity(TicketDetailActivity.createIntent(this@TicketOptionActivity, t.list))
                        finish()
                    }
                    is BookTicketResponse.DownloadTicket -> {
                        reactNativeBookingResult.accept(
                            ReactNativeBookingResult.Success
                        )
                        downloadTicket(t.list.first())
                    }
                    is BookTicketResponse.Failure -> {
                        // The failure is already handled on the native side, and the fixed
                        // ERROR_HANDLED message tells the JavaScript side so.
                        reactNativeBookingResult.accept(
                            ReactNativeBookingResult.Failure(
                                Exception(ERROR_HANDLED)
                            )
                        )
                    }
                }
            }
        })
        // A retry from the processing dialog runs the same download path again for the stored
        // ticket.
        ticketProcessingViewModel.ticketDownloadToRetryLiveData.observe(this) { ticket ->
            downloadTicket(ticket)
        }

        viewModel.blockTouchInputInVM.observe(this, TicketOptionActivityObserver(1, this))

        // Its primary button opens the payment profile list. When the user comes back, onResume
        // reloads the profiles.
        viewModel.showCreatePaymentDialog.observe(this) {
            ThemeDialogFragment.createInstance(
                titleText = getString(R.string.publictransport_ticket_book_missing_payment_option_title),
                messageText = getString(R.string.publictransport_ticket_book_missing_payment_option_message),
                primaryButtonText = getString(R.string.publictransport_ticket_book_missing_payment_option_button_positive),
                secondaryButtonText = getString(R.string.publictransport_ticket_book_missing_payment_option_button_negative),
                tag = PAYMENT_DIALOG_TAG
            ).show(supportFragmentManager, PAYMENT_DIALOG_TAG)
        }

        // Its primary button opens CreatePinDialogFragment. This activity implements
        // EnterPinListener, and its onPinEntered passes the PIN to viewModel.createPin.
        viewModel.showCreatePinInfoDialog.observe(this) {
            ThemeDialogFragment.createInstance(
                titleText = getString(R.string.publictransport_create_pin_dialog_title),
                messageText = getString(R.string.publictransport_create_pin_dialog_message),
                primaryButtonText = getString(R.string.publictransport_create_pin_dialog_continue),
                secondaryButtonText = getString(R.string.publictransport_create_pin_cancel),
                tag = CREATE_PIN_INFO_DIALOG_TAG
            ).show(supportFragmentManager, CREATE_PIN_INFO_DIALOG_TAG)
        }

        // The login screen is started without a request code, so no result comes back to this
        // activity.
        viewModel.showLoginActivity.observe(this) {
            startActivity(
                CynenixUserSdkHelper.getAuthIntent(this)
            )
        }

        // The result arrives in onActivityResult under REQUEST_CODE_CREATE_PIN_ACTIVITY, and with
        // a PIN it starts a booking.
        viewModel.showRequestPinActivity.observe(this) {
            startActivityForResult(
                PinActivity.createIntent(this, viewModel.providerId), REQUEST_CODE_CREATE_PIN_ACTIVITY
            )
        }

        // Copies the view model's current choice into the relay that the bottom sheet also feeds,
        // so the React selector shows whichever selection came last.
        viewModel.paymentOption
            .filterNotNull()
            .distinctUntilChanged()
            .observe(this) {
                onPaymentProfileOptionSelected.accept(it)
            }

        viewModel.showPromotionalOptIn.observe(
            this,
            Observer { map ->
                val promotionalOptIn: PromotionalOptIn? = promotionalOptInMap[providerId]
                val promotionalOptInFlag = map[providerId]
                // The dialog is shown only when the provider has an opt-in config, has a flag map,
                // and that map's showPromotionalOptIn value is the Boolean true. A string "true"
                // or a missing key fails the as? Boolean check and counts as false.
                if (promotionalOptIn != null
                    &&
                    promotionalOptInFlag != null
                    &&
                    promotionalOptInFlag["showPromotionalOptIn"] as? Boolean == true
                ) {
                    ThemeDialogFragment.createInstance(
                        titleText = promotionalOptIn.title,
                        messageText = promotionalOptIn.message,
                        primaryButtonText = getString(R.string.publictransport_ticket_book_promotional_optin_button_positive),
                        secondaryButtonText = getString(R.string.publictransport_ticket_book_promotional_optin_button_negative)
                    ).show(supportFragmentManager, PROMOTIONAL_OPT_IN_DIALOG_TAG)
                } else {
                    // When no dialog is shown, the answer is null, so the stream still gets a
                    // value for this request.
                    promotionalOptInAcceptedRelay.accept(PromotionalOptInAccepted(null))
                }
            }
        )

        viewModel.paymentOptions
            .distinctUntilChanged()
            .observe(this) { item ->
                if (item != null) {
                    paymentOptions.accept(item)
                }
            }

        viewModel.paymentProfilesLoading
            .distinctUntilChanged()
            .observe(this) { loading ->
                paymentProfilesLoadingRelay.accept(loading)
            }

        // Shows the bottom sheet on the main scheduler. An error is logged with Timber and ends
        // the subscription, after which no more sheets open. The disposable is tied to this
        // lifecycle's ON_DESTROY event.
        val paymentOptionsBottomSheetDisposable = showPaymentOptionsBottomSheetRelay
            .observeOn(mainScheduler)
            .subscribe({ list ->
                PaymentOptionSelectorBottomSheetDialogFragment.newInstance(list).show(
                    supportFragmentManager, PaymentOptionSelectorBottomSheetDialogFragment::class.java.simpleName
                )
            }, Timber::e)
        lifecycle.addObserver(
            DisposableLifecycleObserver(paymentOptionsBottomSheetDisposable, Lifecycle.Event.ON_DESTROY)
        )

        // The dialog callback can call accept from whatever thread the native module uses.
        // observeOn moves the fragment transaction to the main scheduler. The subscription ends at
        // ON_DESTROY, the same as the bottom sheet's.
        val showDialogDisposable = showDialogRelay
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ args ->
                val titleText = args.titleText
                val messageText = args.messageText
                val primaryButtonText = args.primaryButtonText
                val secondaryButtonText = args.secondaryButtonText

                ReactNativeDialogFragment.dialogInstance(
                    title = titleText,
                    message = messageText,
                    primaryButtonText = primaryButtonText,
                    secondaryButtonText = secondaryButtonText,
                    extra = null,
                    tag = REACT_NATIVE_DIALOG_TAG,
                    // Primary maps to true and secondary to false. Cancel emits nothing, so a
                    // dismissed dialog sends no answer back to the React Native side.
                    listener = TicketOptionDialogClickListener(this)
                ).show(
                    supportFragmentManager, REACT_NATIVE_DIALOG_TAG
                )
            }, Timber::e)
        lifecycle.addObserver(
            DisposableLifecycleObserver(showDialogDisposable, Lifecycle.Event.ON_DESTROY)
        )

        // Show passes agencyId to the processing dialog. Hide looks the dialog up by its tag
        // string and does nothing if no fragment has that tag or the fragment is not a
        // DialogFragment.
        ticketProcessingViewModel.showProcessingDialogLiveData
            .observe(this, Observer { state ->
                when (state) {
                    TicketProcessingViewModel.DialogState.Show -> 
                    TicketProcessingDialogFragment.show(this@TicketOptionActivity, agencyId)
                    TicketProcessingViewModel.DialogState.Hide -> 
                    supportFragmentManager.findFragmentByTag("ticket_processing_dialog_fragment")
                        ?.let { it as? DialogFragment }
                        ?.dismiss()
                }
            })

        showTicketLiveData.observe(this) {
            showTicket(it)
        }

        // A retry books again with the PIN, the state and the payment option stored in the retry
        // request.
        ticketProcessingViewModel.bookingRequestToRetryLiveData.observe(this) {
            viewModel.bookTicket(
                this@TicketOptionActivity, it.pin, it.vmState, it.paymentOption
            )
        }
    }

    /**
     * Reloads the payment profiles on every resume, so profiles added in
     * PaymentProfileListActivity show up after returning. A missing agency_id throws here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadPaymentProfiles(this, requireNotNull(agencyId))
    }

    /**
     * Finishing removes the options screen from the back stack, so back from ticket details does
     * not return to it.
     */
    internal fun showTicket(tickets: List<Ticket>) {
        startActivity(TicketDetailActivity.createIntent(this, tickets))
        finish()
    }

    internal fun downloadTicket(ticket: Ticket) {
        // The listener posts through LiveData, so the renderer may call it from any thread.
        // showTicket then runs on the main thread through the observer, and only while the
        // activity is at least started.
        externalTicketRendererApi.downloadAndDisplayTicket(this, ticket, TicketOptionRendererListener(this))
    }

    /**
     * While input is blocked, the window drops every touch. It must be unblocked again, or the
     * screen stays unresponsive.
     */
    internal fun blockTouchInputInVM(shouldBlock: Boolean) {
        if (shouldBlock) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Connects the native module to this activity. Dialog requests go into showDialogRelay and
     * book requests go to viewModel.onBookTicket. The streams are handed over through hide(), so
     * the module can read them but cannot push values into them.
     */
    private fun getPublicTransportNativeModuleArgs() =
        PublicTransportNativeModule.PublicTransportNativeModuleArgs(
            version,
            { dialogArgs: PublicTransportNativeModule.DialogArgs -> showDialogRelay.accept(dialogArgs) },
            viewModel::onBookTicket,
            dialogButtonClickedRelay.hide(),
            reactNativeBookingResult.hide(),
            mainScheduler,
            ioScheduler
        )

    /**
     * Called from onCreate with the asset stream, or from vmLiveData with the downloaded one. Each
     * call builds a new renderer around the same root view and stores it in reactNativeRenderer.
     */
    fun initVendingMachine(vmInputStream: InputStream) {
        val reactRootView = findViewById<ReactRootView>(R.id.ticketOptionReactRootView)

        // Passed to ReactComponent as applicationFile, a fixed name under the app's cache
        // directory.
        val jsBundleCacheDir: File = File(cacheDir, "vendingmachine.js")

        // The with block registers the renderer as an observer of this activity's lifecycle and
        // then returns it, so the stored renderer gets lifecycle events.
        reactNativeRenderer = with(
            ReactNativeRenderer(
                this@TicketOptionActivity, 
                ReactComponent(
                    rootView = reactRootView,
                    assetInputStream = vmInputStream,
                    applicationFile = jsBundleCacheDir,
                    packages = listOf(
                        MainReactPackage(),
                        PublicTransportNativePackage(
                            publicTransportNativeModuleArgs = getPublicTransportNativeModuleArgs(),
                            publicTransportUserModuleArgs =
                            PublicTransportUserModule.PublicTransportUserModuleArgs(
                                permissionManager = permissionManager,
                                accountManager = accountManager,
                                userSdk = userSdk,
                                locationSource = LocationSource.get(this),
                                mainScheduler = mainScheduler,
                                ioScheduler = ioScheduler
                            ),
                            publicTransportNetworkModuleArgs =
                            PublicTransportNetworkModule.PublicTransportNetworkModuleArgs(
                                environment = environment,
                                okHttpClient = okHttpClient,
                                accountAuthenticator = accountAuthenticator,
                                mainScheduler = mainScheduler,
                                ioScheduler = ioScheduler
                            ),
                            publicTransportPersistenceModuleArgs =
                            PublicTransportPersistenceModule.PublicTransportPersistenceModuleArgs(
                                keyValueStore = keyValueStore,
                                accountManager = accountManager,
                                mainScheduler = mainScheduler,
                                ioScheduler = ioScheduler
                            ),
                            publicTransportEventEmitterModuleArgs =
                            PublicTransportEventEmitterModule.PublicTransportEventEmitterModuleArgs(
                                sendThemeChangedEvent = themeChangedRelay.hide(),
                                mainScheduler = mainScheduler,
                                ioScheduler = ioScheduler
                            ),
                            paymentProfileSelectorManagerArgs =
                            PaymentProfileSelectorManager.PaymentProfileSelectorManagerArgs(
                                availablePaymentProfileOptions = paymentOptions.hide(),
                                paymentProfilesLoading = paymentProfilesLoadingRelay.hide(),
                                onShowAvailablePaymentProfiles = ShowPaymentProfilesDialogReference(this),
                                onPaymentProfileSelected = onPaymentProfileOptionSelected.hide(),
                                themeChangedEvent = themeChangedRelay.hide(),
                                mainScheduler = mainScheduler,
                                ioScheduler = ioScheduler
                            ),
                            themeButtonLoaderViewManagerArgs =
                            ThemeButtonLoaderViewManager.ThemeButtonLoaderViewManagerArgs(this)
                        ),
                        SvgPackage(),
                        RNGestureHandlerPackage(),
                        SafeAreaContextPackage()
                    ),
                    moduleName = "App",
                    debug = useLocalHost
                ), 
                initialProperties = with(Bundle()) {
                    // JavaScript receives the source string, and initialState too when a payload
                    // was passed in.
                    putString("source", source)
                    initialVmState?.let { initialVmState ->
                        try {
                            // Parses the payload with a copy of the injected Moshi that also has
                            // BundleAdapter.Factory. An IOException during parsing is logged at
                            // debug level and initialState is left out. Other exceptions are not
                            // caught.
                            val stateBundle: Bundle? =
                                moshi
                                    .newBuilder()
                                    .add(BundleAdapter.Factory)
                                    .build()
                                    .adapter(Bundle::class.java)
                                    .fromJson(initialVmState)
                            putBundle("initialState", stateBundle)
                        } catch (e: IOException) {
                            Timber.d(e)
                        }
                    }
                    this
                }
            )
        ) {
            lifecycle.addObserver(this)
            this
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // While a renderer exists, JavaScript handles back entirely and super is not called.
        // Before that, for example after the load failure dialog, the platform handles back.
        if (reactNativeRenderer != null) {
            reactNativeRenderer?.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any switch between night and day mode recreates the activity, which runs onCreate again
        // and reloads the vending machine with the new theme. UNDEFINED changes nothing. This
        // callback runs only for changes the manifest lets the activity handle itself.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> recreate()
            Configuration.UI_MODE_NIGHT_NO -> recreate()
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK with a "pin" extra books with that PIN and with null for the state and the
        // payment option. RESULT_OK without the extra, or any other result code, reports a Failure
        // to JavaScript instead, so the JavaScript side is not left without an answer.
        when (requestCode) {
            REQUEST_CODE_CREATE_PIN_ACTIVITY -> if (resultCode == RESULT_OK) {
                val newPin: String? = data?.getStringExtra(BUNDLE_KEY_PIN)
                if (newPin != null) {
                    viewModel.bookTicket(this, newPin, null, null)
                } else {
                    reactNativeBookingResult.accept(
                        ReactNativeBookingResult.Failure(
                            Exception(ERROR_HANDLED)
                        )
                    )
                }
            } else {
                reactNativeBookingResult.accept(
                    ReactNativeBookingResult.Failure(
                        Exception(ERROR_HANDLED)
                    )
                )
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Updates both the React selector, through the relay, and the view model's checkout selection.
     * They stay in step only while both lines run.
     */
    override fun onPaymentOptionSelected(paymentOption: PaymentOption) {
        onPaymentProfileOptionSelected.accept(paymentOption)
        viewModel.checkoutHelper.selectedPaymentOption.value = paymentOption
    }

    override fun onPaymentProfileSelectionCanceled() {

    }

    override fun onDialogCancel(tag: String?) {

    }

    /**
     * Acts on the dialog's tag. A null or unknown tag does nothing. The no-internet branch closes
     * the screen through onBackPressed.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        when (tag) {
            PAYMENT_DIALOG_TAG -> startActivity(PaymentProfileListActivity.createIntent(this))
            CYNENIX_USER_DIALOG_TAG -> startActivity(
                UserProfileActivity.createIntent(this, viewModel.ptConfig.get().userRequirements)
            )
            CREATE_PIN_INFO_DIALOG_TAG -> CreatePinDialogFragment().show(
                supportFragmentManager, "pin_creation_dialog"
            )
            PROMOTIONAL_OPT_IN_DIALOG_TAG -> promotionalOptInAcceptedRelay.accept(
                PromotionalOptInAccepted(true)
            )
            NO_INTERNET_ERROR_DIALOG_TAG -> onBackPressed()
        }
    }

    /**
     * Only the promotional opt-in dialog gives its secondary button a meaning, and it answers
     * false.
     */
    override fun onSecondaryClick(tag: String?) {
        when (tag) {
            PROMOTIONAL_OPT_IN_DIALOG_TAG -> promotionalOptInAcceptedRelay.accept(
                PromotionalOptInAccepted(false)
            )
        }
    }

    override fun onTernaryClick(tag: String?) {
    }

    override fun onPinCanceled() {
    }

    /**
     * The extra data bundle is ignored. Only the PIN is passed on.
     */
    override fun onPinEntered(pin: String, data: Bundle?) {
        viewModel.createPin(this, pin)
    }

    /**
     * Each tag here has to match the tag given when its dialog is created, or its click branch is
     * never reached. INTENT_EXTRA_BUNDLE is the key that the bundle property reads from the
     * intent.
     */
    companion object {
        private const val INTENT_EXTRA_BUNDLE = "bundle-extra"
        private const val REQUEST_CODE_CREATE_PIN_ACTIVITY = 4270
        private const val BUNDLE_KEY_PIN = "pin"
        private const val ERROR_HANDLED = "ERROR_HANDLED"
        private const val PAYMENT_DIALOG_TAG = "payment_dialog"
        private const val CYNENIX_USER_DIALOG_TAG = "user_dialog"
        private const val CREATE_PIN_INFO_DIALOG_TAG = "create_pin_info_dialog"
        private const val NO_INTERNET_ERROR_DIALOG_TAG = "no-internet-error-dialog"
        private const val REACT_NATIVE_DIALOG_TAG = "react-native-dialog"
        private const val PROMOTIONAL_OPT_IN_DIALOG_TAG = "promotional_opt_in_dialog_tag"
    }
}
