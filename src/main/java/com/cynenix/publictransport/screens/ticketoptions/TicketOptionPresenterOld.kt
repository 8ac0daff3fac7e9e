/*
 * Runs a ticket-options screen on top of a vending machine. initWithData supplies the payload,
 * provider and agency id, and onStart uses them to load the agency, read the provider's remote
 * config and initialise the vending machine. It then hands the view a ComponentAdapter built from
 * the layout elements. Component events go through onEventFired to the vending machine, and every
 * ProcessStateResult that comes back is applied by handleStateUpdate to the buy button, title,
 * indication and components. book runs the booking request and publishes its outcome on
 * bookingResultRelay, which onResume renders. Subscriptions are handed to a
 * LifecycleEventScheduler keyed by pause, stop or destroy, and onStop keeps the vending machine's
 * current state in memory before closing it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.Manifest

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.account.AccountManager
import com.cynenix.configuration.Asset
import com.cynenix.configuration.ConfigurationKey
import com.cynenix.configuration.ConfigurationModule
import com.cynenix.connectivity.ConnectivityManager
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.msp.checkout.CheckoutPresenterHelper
import com.cynenix.msp.questions.PromotionalOptIn
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.Version
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.permission.PermissionManager
import com.cynenix.publictransport.PublicTransportSdk
import io.reactivex.functions.Consumer
import java.util.EnumSet
import com.cynenix.user.UserRequirement
import com.cynenix.pay.PayRequirement
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.Element
import com.cynenix.publictransport.config.VendingMachineConfig
import com.cynenix.publictransport.CynenixPublicTransportSdk
import com.cynenix.publictransport.PublictransportConfiguration
import com.cynenix.publictransport.config.ConfigItems
import com.cynenix.publictransport.config.RemoteVendingMachineConfig
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.vendingmachine.ComponentAdapter
import com.cynenix.publictransport.vendingmachine.ProcessStateResult
import com.cynenix.publictransport.vendingmachine.VendingMachine
import com.cynenix.publictransport.vendingmachine.cache.VendingMachineStateCache
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.OnNearestStopReceivedListener
import com.cynenix.publictransport.vendingmachine.components.OnStopSuggestionsReceivedListener
import com.cynenix.publictransport.vendingmachine.components.StopSearchListener
import com.cynenix.publictransport.vendingmachine.components.state.TextComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.State
import com.cynenix.search.model.Place
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.tracking.Houston
import com.cynenix.user.UserSdk
import com.cynenix.user.cache.UserCache
import com.squareup.moshi.Moshi

import dagger.Lazy

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import timber.log.Timber

/**
 * Most dependencies are Lazy and are resolved with get() only when a stream or call actually runs.
 * As a StopSearchListener, the presenter passes itself to each ComponentAdapter so that stop
 * searches and nearest-stop requests from components come back here.
 */
class TicketOptionPresenterOld internal constructor(
    internal val userSdk: Lazy<UserSdk>,
    private val userCache: Lazy<UserCache>,
    internal val accountManager: Lazy<AccountManager>,
    private val configModule: Lazy<ConfigurationModule>,
    internal val vendingMachine: Lazy<VendingMachine>,
    internal val publicTransportSdk: Lazy<PublicTransportSdk>,
    private val connectivityManager: Lazy<ConnectivityManager>,
    internal val stateCache: Lazy<VendingMachineStateCache>,
    private val paySdk: Lazy<PaySdk>,
    private val permissionManager: Lazy<PermissionManager>,
    private val permissionUpdates: PermissionUpdates,
    private val locationManager: Lazy<LocationManager>,
    internal val ptConfig: Lazy<PublictransportConfiguration>,
    private val store: KeyValueStore,
    private val promotionalOptInMap: Map<String, @JvmSuppressWildcards PromotionalOptIn>,
    internal val moshi: Lazy<Moshi>,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    version: Version
) : MVPPresenter<TicketOptionViewOld>(),
    StopSearchListener {

    /**
     * It is registered as a lifecycle observer at construction, before any enqueue, so that each
     * disposable enqueued under EVENT_PAUSE, EVENT_STOP or EVENT_DESTROY is tied to that lifecycle
     * event.
     */
    private val eventScheduler = LifecycleEventScheduler(TicketOptionPresenterOldEventDisposer).also { addLifecycleObserver(it) }
    /**
     * Starts false, so the combineLatest in onStart can emit before the first vending machine
     * state arrives. After that, updateBuyButton sets it to the inverse of the buyButton
     * component's disabled flag.
     */
    private val vendingMachineBookable: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Holds a (title, text) pair, or (null, null) whenever either indication component is missing
     * from the latest state.
     */
    internal val vendingMachineIndication: BehaviorSubject<Pair<String?, String?>> = BehaviorSubject.create()
    internal val connectionEstablished: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * It is true from the start of book until a failure, or until a success that does not download
     * a ticket. While it is true, handleStateUpdate leaves the progress indicator showing.
     */
    internal val buyingInProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Being a PublishSubject, it drops queries pushed while onStart's subscription is not active,
     * and switchMap abandons a running search as soon as a newer query arrives.
     */
    private val searchInputBehaviour: PublishSubject<SearchItem> = PublishSubject.create()
    /**
     * Holds initWithData's payload, which is "" when none is given. It is read once per config
     * emission through firstOrError.
     */
    private val payload: BehaviorRelay<String> = BehaviorRelay.create()
    /**
     * Provider and agency id relays emit in the order initWithData accepts them. onStart zips them
     * pairwise, and the search and nearest-stop requests read their latest values.
     */
    internal val providerRelay: BehaviorRelay<String> = BehaviorRelay.create()
    internal val agencyIdRelay: BehaviorRelay<String> = BehaviorRelay.create()
    /**
     * Replays the latest agency to each new subscriber, so refreshPaymentOptions receives the
     * current agency at once if one is set.
     */
    internal val agencyRelay: BehaviorRelay<Agency> = BehaviorRelay.create()

    /**
     * Starts as an empty State. onStop copies the vending machine's current state into it, and the
     * next onStart hands it to getInitialState.
     */
    private var vmInMemoryState: State = State()
    /**
     * It must be assigned before book runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var ticketProcessingViewModel: TicketProcessingViewModel
    /**
     * After the first booking's decision is saved here, later bookings reuse it and never show the
     * promotional dialog again.
     */
    private var promotionalOptInAccepted: PromotionalOptInAccepted? = null

    /**
     * These are the booking outcomes published on bookingResultRelay. Progress is sent when a
     * booking starts. The first ticket's renderer decides between DownloadTicket and Success, and
     * an error produces Failure.
     */
    sealed class TicketBookingResult {
        object Progress : TicketBookingResult()
        data class Success(val list: List<Ticket>) : TicketBookingResult()
        data class DownloadTicket(val list: List<Ticket>) : TicketBookingResult()
        data class Failure(val throwable: Throwable?) : TicketBookingResult()
    }

    /**
     * Because the relay replays its latest value, each resubscription in onResume receives the
     * last result again. distinctUntilChanged only filters repeats within one subscription, and
     * the data classes compare by their ticket list.
     */
    internal val bookingResultRelay: BehaviorRelay<TicketBookingResult> = BehaviorRelay.create()

    /**
     * Holds the onEventFired subscriptions. onStop clears it rather than disposing it, so it can
     * take new subscriptions after a restart.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * It is built eagerly from the Lazy pay and account dependencies, and onStop releases it
     * through onCleared.
     */
    internal val checkoutHelper: CheckoutPresenterHelper =
        CheckoutPresenterHelper(paySdk, accountManager, ioScheduler, mainScheduler, version)

    val paymentProfile: LiveData<PaymentOption> = checkoutHelper.selectedPaymentOption

    val paymentProfiles: LiveData<List<PaymentOption>> = checkoutHelper.paymentOptions

    /**
     * The booking request currently in flight, if any. While it is not disposed, further calls to
     * book return early.
     */
    private var requestSubscription: Disposable? = null

    /**
     * Books with the payment option currently selected in the checkout helper. It does nothing and
     * returns null when no option is selected.
     */
    fun book(activity: AppCompatActivity, pin: String) =
        checkoutHelper.selectedPaymentOption.value?.let { paymentOption ->
            book(activity, pin, paymentOption)
        }

    override fun onStart() {
        super.onStart()

        // Runs a stop search for every text input and hands the result to the input's listener
        eventScheduler.enqueue(
            EVENT_STOP,
            searchInputBehaviour
                .switchMap { item ->
                    Observable.zip(
                        publicTransportSdk.get()
                            .getStops(
                                requireNotNull(providerRelay.value),
                                item.query,
                                null,
                                requireNotNull(agencyIdRelay.value)
                            )
                            .toList()
                            .subscribeOn(ioScheduler)
                            .toObservable(),
                        Observable.just(item),
                        TicketOptionPresenterOldPlacesAndItem
                    )
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldSuggestionsHandler, Consumer(TicketOptionPresenterOldSearchErrorLogger))
        )

        // distinctUntilChanged keeps repeated connectivity values from reaching the consumer. For
        // example, true, true, false reaches it as true, false.
        eventScheduler.enqueue(
            EVENT_STOP,
            connectivityManager.get()
                .observeInternetConnectivity()
                .distinctUntilChanged()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldConsumer(0, this), Consumer(TicketOptionPresenterOldConnectivityErrorLogger))
        )
        // combineLatest emits only once each source has a value. All three subjects start with a
        // default, so it emits as soon as it is subscribed.
        eventScheduler.enqueue(
            EVENT_STOP,
            Observable.combineLatest(
                connectionEstablished,
                vendingMachineBookable,
                buyingInProgress,
                TicketOptionPresenterOldBuyButtonEnabled
            ).subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldConsumer(1, this), Consumer(TicketOptionPresenterOldBuyButtonErrorLogger))
        )
        // Since buyingInProgress is a BehaviorSubject, the consumer receives the current value
        // immediately on subscribing, then every later change.
        eventScheduler.enqueue(
            EVENT_STOP,
            buyingInProgress.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldConsumer(2, this), Timber::e)
        )
        // The outcome is pushed into permissionUpdates through acceptLocationPermission.
        // onNearestStopRequest observes that stream to decide whether to read the location.
        eventScheduler.enqueue(
            EVENT_STOP,
            permissionManager.get()
                .request(
                    false,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(permissionUpdates::acceptLocationPermission, Timber::e)
        )

        // Provider and agency id are paired one-to-one in emission order. For each pair, the
        // agency is loaded, its terms are shown, and the provider's remote config is looked up for
        // that agency id. If the agency has no vending machine config, the filter drops it and no
        // components are built. A payload (a state handed in, e.g. from a trip's fare) wins over
        // the state cached for the provider.
        eventScheduler.enqueue(
            EVENT_STOP,
            providerRelay.zipWith(agencyIdRelay, TicketOptionPresenterOldProviderAndAgencyId)
                .flatMapSingle { (provider, agencyId) ->
                    publicTransportSdk.get().getAgencyById(agencyId)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .map(TicketOptionPresenterOldAgencyAndProvider<Agency, Pair<Agency, String>>(this, provider))
                }
                .observeOn(mainScheduler)
                .doOnNext { (agency, _) ->
                    getView()?.showTermsAndConditions(agency.tnc)
                }
                .observeOn(ioScheduler)
                .flatMapMaybe { (agency, provider) ->
                    configModule.get()
                        .getConfiguration(
                            ConfigurationKey(
                                provider,
                                RemoteVendingMachineConfig::class.java
                            )
                        )
                        .map(TicketOptionPresenterOldAgencyConfigLookup<RemoteVendingMachineConfig, VendingMachineConfig>(agency))
                        .filter(TicketOptionPresenterOldHasTicketEngine)
                        .map(TicketOptionPresenterOldTicketEngine)
                }
                .map { it as ConfigItems }
                .flatMapSingle { configItems: ConfigItems ->
                    Single.zip(
                        Single.just(configItems.layout.elements),
                        Single.just(configItems.state),
                        Single.zip(
                            payload.firstOrError(),
                            providerRelay.firstOrError().flatMap(TicketOptionPresenterOldCachedStateLoader<String, State>(this)),
                            TicketOptionPresenterOldPayloadAndState
                        ).map(TicketOptionPresenterOldPayloadStateDecoder<Pair<String, State>, State>(this)),
                        configModule.get().getAsset(configItems.engine),
                        // init runs inside the zipper, before the elements are emitted, so the
                        // vending machine has its engine script and states before getInitialState
                        // is called on it further down the chain.
                        TicketOptionPresenterOldVendingMachineInit<List<Element>, State, State, String, List<Element>>(this)
                    )
                }.observeOn(mainScheduler)
                .doOnNext(::onElementsAvailable)
                .observeOn(ioScheduler)
                .flatMap { elements ->
                    vendingMachine.get().getInitialState(elements, vmInMemoryState).toObservable()
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ result ->
                    handleStateUpdate(result)
                }, { throwable ->

                    getView()?.showProgress(false)
                    // An error anywhere in this chain terminates the subscription, so no further
                    // states arrive through it until the next onStart sets it up again.
                    getView()?.showError(throwable)
                    Timber.e(throwable)
                })
        )
    }

    /**
     * It runs on the main scheduler because the doOnNext that calls it follows
     * observeOn(mainScheduler). Component events go to the event listener wrapped around this
     * presenter, and search requests go to the presenter itself.
     */
    private fun onElementsAvailable(elements: List<Element>) {
        val adapter = ComponentAdapter(
            elements,
            TicketOptionPresenterOldEventListener(TicketOptionPresenterOldEventAdapter(this) as (Event) -> Unit),
            this,
            ioScheduler,
            mainScheduler
        )
        // If no view is attached, getView returns null and the adapter is discarded.
        getView()?.onElementsAvailable(adapter)
    }

    /**
     * A component's event goes to the vending machine; the new state it yields is shown.
     */
    fun onEventFired(event: Event) {
        // The subscription is added to compositeDisposable, so onStop's clear cancels events that
        // are still being processed.
        compositeDisposable.add(
            vendingMachine.get().fireEvent(event)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldEventFiredHandler(this), TicketOptionPresenterOldEventFiredErrorHandler(this))
        )
    }

    /**
     * It reads fixed component keys from the state: "buyButton", "price", "title",
     * "buyIndicationTitle" and "buyIndicationText". Success and Error update the same parts of the
     * view, with Error using fallbackState instead of newState.
     */
    internal fun handleStateUpdate(result: ProcessStateResult) {
        when (result) {
            is ProcessStateResult.Success -> {
                // While a booking runs, a finished state update must not hide the progress
                // indicator that the booking showed.
                if (buyingInProgress.value != true) {
                    getView()?.showProgress(false)
                }
                // updateBuyButton casts "buyButton" without a null check, so each state applied
                // here must contain that key.
                updateBuyButton(result.newState)
                // Both indication components are needed. For example, if a title is present but no
                // text, (null, null) is emitted instead.
                val buyIndicationTitle = result.newState["buyIndicationTitle"] as TextComponentState?
                val buyIndicationText = result.newState["buyIndicationText"] as TextComponentState?
                if (buyIndicationText == null || buyIndicationTitle == null) {
                    vendingMachineIndication.onNext(null to null)
                } else {
                    vendingMachineIndication.onNext(buyIndicationTitle.value to buyIndicationText.value)
                }
                updateTitle(result.newState)
                getView()?.updateComponentAdapter(
                    result.newState.values
                )
            }
            is ProcessStateResult.Error -> {
                updateBuyButton(result.fallbackState)
                updateTitle(result.fallbackState)
                getView()?.updateComponentAdapter(result.fallbackState.values)
                if (buyingInProgress.value != true) {
                    getView()?.showProgress(false)
                }
                // The fallback state is applied first, and the error is shown only when it is
                // non-null.
                result.error?.let { getView()?.showError(it) }
            }
            is ProcessStateResult.Progress -> {
                // A Progress result only shows the indicator. The next Success or Error hides it
                // again, unless a booking is running.
                getView()?.showProgress(true)
            }
        }
    }

    /**
     * Enqueued under EVENT_PAUSE, so every resume subscribes again and the relay's last result is
     * rendered again.
     */
    override fun onResume() {
        super.onResume()
        eventScheduler.enqueue(
            EVENT_PAUSE,
            bookingResultRelay.distinctUntilChanged()
                .subscribe({ result ->

                    when (result) {
                        is TicketBookingResult.Progress -> {
                            getView()?.showProgress(true)
                        }
                        is TicketBookingResult.Success -> {
                            getView()?.showProgress(false)
                            getView()?.showTicket(result.list)
                        }
                        is TicketBookingResult.Failure -> {
                            getView()?.showProgress(false)
                        }

                        is TicketBookingResult.DownloadTicket -> {
                            // Only the first ticket is handed over for download. Progress is not
                            // hidden here, because the processing dialog stays open in this case.
                            getView()?.downloadTicket(result.list.first())
                        }
                    }
                }, Timber::e)
        )
    }

    /**
     * Bookability is the inverse of the button's disabled flag. For example, disabled = true emits
     * false, and the price text, or "" without a price, is then shown with false.
     */
    private fun updateBuyButton(vmState: Map<String, ComponentState>) {
        val buyButtonState = vmState["buyButton"] as TextComponentState
        vendingMachineBookable.onNext(buyButtonState.disabled.not())

        val price: TextComponentState? = vmState["price"] as TextComponentState?
        getView()?.setBuyButtonPriceText(price?.value ?: "", vendingMachineBookable.value)
    }

    /**
     * The query reaches the search only while onStart's subscription is active, and a newer query
     * cancels the search still running for an older one.
     */
    override fun onStationSearchRequest(text: String, listener: OnStopSuggestionsReceivedListener) {
        searchInputBehaviour.onNext(SearchItem(text, listener))
    }

    /**
     * Each call enqueues a new subscription under EVENT_STOP. Every distinct permission value is
     * tracked and passed to the listener's handler, but only values that pass the granted filter
     * go on to read the location. take(1) limits the lookup to the first location fix.
     * requireNotNull throws if initWithData has not yet supplied the provider and agency id.
     */
    override fun onNearestStopRequest(listener: OnNearestStopReceivedListener) {
        eventScheduler.enqueue(
            EVENT_STOP,
            permissionUpdates.locationPermissionUpdates.distinctUntilChanged().doOnNext(::trackLocationPermission)
                .doOnNext(TicketOptionPresenterOldGrantedHandler(listener))
                .filter(TicketOptionPresenterOldGrantedPredicate)
                .flatMap { locationManager.get().locationUpdates }
                .take(1)
                .observeOn(ioScheduler)
                .flatMapSingle {
                    // This lookup runs on the io scheduler because of the observeOn placed just
                    // before flatMapSingle.
                    publicTransportSdk.get()
                        .getNearests(
                            requireNotNull(providerRelay.value),
                            com.cynenix.search.model.Location(it.latitude, it.longitude),
                            1,
                            requireNotNull(agencyIdRelay.value)
                        )
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldNearestStopHandler(listener), TicketOptionPresenterOldNearestStopErrorHandler(listener))
        )
    }

    /**
     * The current state is read before close, so vmInMemoryState keeps it for the next start. An
     * IOException is only logged, and the clean-up steps after it still run.
     */
    override fun onStop() {
        super.onStop()

        try {
            vmInMemoryState = vendingMachine.get().currentState
            vendingMachine.get().close()
        } catch (io: IOException) {
            Timber.w(io)
        }
        compositeDisposable.clear()
        checkoutHelper.onCleared()
    }

    /**
     * A missing title component gives an empty title.
     */
    private fun updateTitle(vmState: Map<String, ComponentState>) {
        val titleState: TextComponentState? = vmState["title"] as TextComponentState?
        getView()?.updateTitle(titleState?.value ?: "")
    }

    /**
     * When the view is detached, this returns null instead of throwing, which is why every view
     * call in this presenter uses ?.
     */
    override fun getView(): TicketOptionViewOld? {
        return try {
            super.getView()
        } catch (e: ViewNotAttachedException) {
            Timber.w("%s not attached", TicketOptionViewOld::class.java.simpleName)
            null
        }
    }

    /**
     * retryState, when given, replaces the vending machine's current state as the state that is
     * booked and cached.
     */
    fun book(
        activity: AppCompatActivity,
        pin: String,
        paymentOption: PaymentOption,
        retryState: Map<String, Any>? = null
    ) {
        buyingInProgress.onNext(true)

        if (this.requestSubscription != null && !requireNotNull(this.requestSubscription).isDisposed) return
        // The state is captured once here. It is reused for the retry request, the booking call
        // and the per-provider cache, even if the vending machine changes meanwhile.
        val currentState = retryState ?: vendingMachine.get().currentState
        bookingResultRelay.accept(TicketBookingResult.Progress)

        // The processing view model receives the state, PIN and payment option so that it can
        // repeat the same request.
        ticketProcessingViewModel.showBookingInProgress(
            TicketProcessingViewModel.BookingRequestToRetry(
                vmState = currentState,
                pin = pin,
                paymentOption = paymentOption
            )
        )

        // The user configuration map is keyed by provider, and the promotional opt-in for the
        // booking is decided before the booking call is made.
        requestSubscription = userSdk.get().configuration()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .flatMap { map ->
                val accepted = promotionalOptInAccepted
                // A saved decision is reused as is; otherwise the provider's promotion and its
                // "showPromotionalOptIn" flag are checked.
                val action: Single<PromotionalOptInAccepted>? = if (accepted != null) {
                    Single.just(accepted)
                } else {
                    val provider = providerRelay.value
                    val promotion = promotionalOptInMap[provider]
                    val state = map[provider]
                    // Without a promotion, without the flag, or with the flag false, the booking
                    // goes ahead with PromotionalOptInAccepted(null). For example, a flag of false
                    // skips the dialog. A flag that is not a Boolean makes the cast throw, and the
                    // booking then fails.
                    if (promotion == null || state?.get("showPromotionalOptIn") == null || (
                            (state["showPromotionalOptIn"])
                                ?.let<Any, Boolean> { value ->
                                    value as Boolean
                                }?.not() == true
                            )
                    ) {
                        Single.just(PromotionalOptInAccepted((null)))
                    } else {
                        // The dialog's result becomes the decision, which doOnSuccess then saves
                        // for later bookings.
                        getView()?.showDialog(promotion)
                    }
                }
                action
            }.doOnSuccess(::saveValue)
            .observeOn(ioScheduler)
            .flatMap { accepted ->
                publicTransportSdk.get().book(
                    activity,
                    providerRelay.value.toString(),
                    pin,
                    paymentOption,
                    currentState,
                    accepted
                )
            }
            .map { result -> result.tickets }
            .observeOn(mainScheduler)
            .subscribe(
                { list ->
                    clearToRefetchUserState()

                    // The first ticket's renderer decides the outcome. For this renderer value the
                    // dialog stays open, buyingInProgress stays true and the ticket is downloaded.
                    if (list.first().data.selectedTicketLayout?.renderer == "tickeos") {
                        ticketProcessingViewModel.markBookingAsComplete(hideDialog = false)
                        bookingResultRelay.accept(TicketBookingResult.DownloadTicket(list))
                    } else {
                        // In every other case the booking is finished: buying ends, the dialog is
                        // hidden and the tickets are shown.
                        buyingInProgress.onNext(false)
                        ticketProcessingViewModel.markBookingAsComplete(hideDialog = true)
                        bookingResultRelay.accept(TicketBookingResult.Success(list))
                    }
                },
                {
                    // On failure buying ends, and the processing view model shows the error, which
                    // it can use to offer a retry.
                    buyingInProgress.onNext(false)
                    ticketProcessingViewModel.showBookingFailure(it)
                    bookingResultRelay.accept(TicketBookingResult.Failure(it))
                }
            )
        // Keeps the state of this booking per provider
        eventScheduler.enqueue(
            EVENT_STOP,
            providerRelay.flatMapCompletable {
                // Because providerRelay replays its latest provider, the state is stored for it
                // right away. It is stored again for each later provider until the stop event.
                stateCache.get().putState(it, currentState as State)
            }.subscribeOn(ioScheduler)
                .subscribe({}, Timber::e)
        )
        // Disposed only at EVENT_DESTROY, so a running booking survives pause and stop.
        eventScheduler.enqueue(EVENT_DESTROY, requestSubscription!!)
    }

    /**
     * The screen's arguments: the provider and agency start the vending machine, the payload (a
     * state handed in, or empty) presets it.
     */
    fun initWithData(
        payload: String?,
        providerId: String,
        agencyId: String,
        userRequirements: EnumSet<UserRequirement>?,
        payRequirements: EnumSet<PayRequirement>?
    ) {
        // A null payload becomes "", so the payload read in onStart always has a value to emit.
        this.payload.accept(payload ?: "")
        // Each call adds one provider and one agency id, and onStart's zip turns every such pair
        // into a fresh agency and config load.
        providerRelay.accept(providerId)
        agencyIdRelay.accept(agencyId)
        // Missing requirement sets are replaced by empty ones, so the view always receives
        // non-null sets.
        getView()?.initBookButton(
            userRequirements ?: EnumSet.noneOf(UserRequirement::class.java),
            payRequirements ?: EnumSet.noneOf(PayRequirement::class.java)
        )
    }

    /**
     * Resumes a booking whose token and provider the SDK cached when it was started; without
     * them there is nothing to resume.
     */
    fun checkForExistingBooking() {
        // Both stored values must be present for the zip to emit. If either lookup fails, the
        // error handler runs instead of resuming a booking.
        eventScheduler.enqueue(
            EVENT_DESTROY,
            Single.zip(
                store.getString(CynenixPublicTransportSdk.BOOKING_TOKEN).toSingle(),
                store.getString(CynenixPublicTransportSdk.BOOKING_PROVIDER_ID).toSingle(),
                TicketOptionPresenterOldTokenAndProvider
            )
                .subscribeOn(ioScheduler)
                .flatMap(TicketOptionPresenterOldContinueBooking(this))
                .observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldBookingResultHandler(this), TicketOptionPresenterOldBookingErrorHandler(this))
        )
    }

    /**
     * Loads the payment options usable for the agency's creditor, once the agency is known.
     */
    fun refreshPaymentOptions(activity: AppCompatActivity) {
        // Enqueued under EVENT_PAUSE, so a call after each resume subscribes again and receives
        // the current agency straight away.
        eventScheduler.enqueue(
            EVENT_PAUSE,
            agencyRelay.observeOn(mainScheduler)
                .subscribe(TicketOptionPresenterOldPaymentRefresher(this, activity), Timber::e)
        )
    }

    /**
     * Creates the PIN typed in, then books with it.
     */
    fun createPin(activity: AppCompatActivity, pin: String) {
        // The listener is set before createPin is called, so the result of creating the PIN is
        // delivered to it.
        checkoutHelper.pinCreateListener = TicketOptionPresenterOldCreatePin(this, activity)
        checkoutHelper.createPin(pin)
    }

    private fun saveValue(value: PromotionalOptInAccepted) {
        promotionalOptInAccepted = value
    }

    /**
     * The user cache is cleared after a successful booking. The clear runs on the io scheduler and
     * is not tracked by any disposable.
     */
    private fun clearToRefetchUserState() {
        userCache.get().clear()
            .subscribeOn(ioScheduler)
            .subscribe({}, Timber::e)
    }

    /**
     * Records the permission as the profile attribute "True" or "False".
     */
    private fun trackLocationPermission(it: Boolean) {
        Houston.setProfileAttribute(
            "Location permission enabled",
            if (it) "True" else "False"
        )
    }

    /**
     * Equality uses only the query and the listener. result is declared in the class body, so it
     * does not take part in equals.
     */
    internal data class SearchItem(val query: String, val listener: OnStopSuggestionsReceivedListener) {
        var result: List<Place>? = null
    }

    companion object {
        // Lifecycle events at which enqueued subscriptions are disposed
        private const val EVENT_PAUSE = 3
        private const val EVENT_STOP = 4
        private const val EVENT_DESTROY = 5
    }
}
