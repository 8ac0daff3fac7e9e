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

class TicketOptionPresenterOld(
    private val userSdk: Lazy<UserSdk>,
    private val userCache: Lazy<UserCache>,
    private val accountManager: Lazy<AccountManager>,
    private val configModule: Lazy<ConfigurationModule>,
    private val vendingMachine: Lazy<VendingMachine>,
    private val publicTransportSdk: Lazy<PublicTransportSdk>,
    private val connectivityManager: Lazy<ConnectivityManager>,
    private val stateCache: Lazy<VendingMachineStateCache>,
    private val paySdk: Lazy<PaySdk>,
    private val permissionManager: Lazy<PermissionManager>,
    private val permissionUpdates: PermissionUpdates,
    private val locationManager: Lazy<LocationManager>,
    private val ptConfig: Lazy<PublictransportConfiguration>,
    private val store: KeyValueStore,
    private val promotionalOptInMap: Map<String, @JvmSuppressWildcards PromotionalOptIn>,
    private val moshi: Lazy<Moshi>,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    version: Version
) : MVPPresenter<TicketOptionViewOld>(),
    StopSearchListener {

    private val eventScheduler = LifecycleEventScheduler<Disposable> { it.dispose() }.also { addLifecycleObserver(it) }
    /**
     * Starts false, so the buy button stays disabled until the first vending machine state
     * arrives.
     */
    private val vendingMachineBookable: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val vendingMachineIndication: BehaviorSubject<Pair<String?, String?>> = BehaviorSubject.create()
    private val connectionEstablished: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val buyingInProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val searchInputBehaviour: PublishSubject<SearchItem> = PublishSubject.create()
    /**
     * The component chain waits for the first payload value, so nothing is built until a payload
     * is set.
     */
    private val payload: BehaviorRelay<String> = BehaviorRelay.create()
    private val providerRelay: BehaviorRelay<String> = BehaviorRelay.create()
    private val agencyIdRelay: BehaviorRelay<String> = BehaviorRelay.create()
    private val agencyRelay: BehaviorRelay<Agency> = BehaviorRelay.create()

    private var vmInMemoryState: State = State()
    private lateinit var ticketProcessingViewModel: TicketProcessingViewModel
    private var promotionalOptInAccepted: PromotionalOptInAccepted? = null

    sealed class TicketBookingResult {
        object Progress : TicketBookingResult()
        data class Success(val list: List<Ticket>) : TicketBookingResult()
        data class DownloadTicket(val list: List<Ticket>) : TicketBookingResult()
        data class Failure(val throwable: Throwable?) : TicketBookingResult()
    }

    private val bookingResultRelay: BehaviorRelay<TicketBookingResult> = BehaviorRelay.create()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val checkoutHelper: CheckoutPresenterHelper =
        CheckoutPresenterHelper(paySdk, accountManager, ioScheduler, mainScheduler, version)

    val paymentProfile: LiveData<PaymentOption> = checkoutHelper.selectedPaymentOption

    val paymentProfiles: LiveData<List<PaymentOption>> = checkoutHelper.paymentOptions

    private var requestSubscription: Disposable? = null

    /**
     * Does nothing and returns null while no payment option is selected.
     */
    fun book(activity: AppCompatActivity, pin: String) =
        checkoutHelper.selectedPaymentOption.value?.let { paymentOption ->
            book(activity, pin, paymentOption)
        }

    /**
     * Every subscription here is bound to EVENT_STOP, so each start re-creates them and the
     * matching stop disposes them. In the stop search, switchMap drops a pending search once a
     * newer query arrives, so a listener only receives results for the latest text.
     */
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
                                agencyId = requireNotNull(agencyIdRelay.value)
                            )
                            .toList()
                            .subscribeOn(ioScheduler)
                            .toObservable(),
                        Observable.just(item),
                        BiFunction { places: List<Place>, searchItem: SearchItem ->
                            searchItem.apply { result = places }
                        }
                    )
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    { item -> item.listener.onStopSuggestionsReceived(item.result) },
                    Timber::e
                )
        )

        // Only changes in connectivity are forwarded.
        eventScheduler.enqueue(
            EVENT_STOP,
            connectivityManager.get()
                .observeInternetConnectivity()
                .distinctUntilChanged()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({
                    connectionEstablished.onNext(it)
                }, Timber::e)
        )
        // The buy button is enabled only when connected, bookable and not buying. All three
        // subjects start with a value, so the button state is set as soon as this subscribes.
        eventScheduler.enqueue(
            EVENT_STOP,
            Observable.combineLatest(
                connectionEstablished,
                vendingMachineBookable,
                buyingInProgress,
                Function3 { connected: Boolean, bookable: Boolean, buying: Boolean ->
                    connected && bookable && !buying
                }
            ).subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ result ->
                    getView()?.toggleBuyButton(result)
                }, Timber::e)
        )
        eventScheduler.enqueue(
            EVENT_STOP,
            buyingInProgress.subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ result ->
                    getView()?.toggleCancelButton(result)
                }, Timber::e)
        )
        // The permission result is forwarded to permissionUpdates, which onNearestStopRequest
        // reads.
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
                .subscribe(permissionUpdates::fromLocation, Timber::e)
        )

        // Provider and agency id are paired one-to-one in emission order. For each pair, the
        // agency is loaded, its terms are shown, and the provider's remote config is searched for
        // that agency id. If the agency has no config item, the filter drops it and no components
        // are built. In the initial map, the config state's entries win over the "payload" key if
        // both define it.
        eventScheduler.enqueue(
            EVENT_STOP,
            providerRelay.zipWith(agencyIdRelay, BiFunction { provider: String, agencyId: String -> provider to agencyId })
                .flatMapSingle { (provider, agencyId) ->
                    publicTransportSdk.get().getAgencyById(agencyId)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .map { agency -> agency to provider }
                }
                .observeOn(mainScheduler)
                .doOnNext { (agency, _) ->
                    getView()?.showTermsAndConditions(agency.tnc)
                }
                .observeOn(ioScheduler)
                .flatMapSingle { (agency, provider) ->
                    configModule.get()
                        .getConfiguration(
                            ConfigurationKey(
                                provider,
                                RemoteVendingMachineConfig::class.java
                            )
                        )
                        .map { config -> listOfNotNull(config.items[agency.id]) }
                }
                .filter { it.isNotEmpty() }
                .map { it.first() }
                .flatMapSingle { configItems: ConfigItems ->

                    Single.zip(
                        Single.just(configItems.layout.elements),
                        Single.zip(
                            payload.firstOrError(),
                            Single.just(configItems.state),
                            BiFunction { p: String, s: State -> p to s }
                        )
                            .map { (p, s) -> mapOf("payload" to p) + s },
                        providerRelay.firstOrError().flatMap { provider ->
                            agencyIdRelay.firstOrError().map { agencyId -> provider to agencyId }
                        },
                        configModule.get().getAsset(Asset(configItems.engine.name, configItems.engine.hash)),
                        Function4 { elements: List<Component>,
                                    initials: Map<String, Any>,
                                    (provider, agencyId): Pair<String, String>,
                                    engineScript: String
                            ->
                            vendingMachine.get().init(engineScript, initials, provider, agencyId)
                            // init runs inside the zipper, before the elements are emitted. This
                            // guarantees the vending machine is initialised with the engine
                            // script, initial values, provider and agency id before
                            // getInitialState is called on it further down the chain.
                            elements
                        }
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
                    getView()?.showError(throwable)
                    Timber.e(throwable)
                })
        )
    }

    /**
     * Each component event is processed on the io scheduler. Its subscription is cleared on stop.
     */
    private fun onElementsAvailable(elements: List<Component>) {
        val adapter = ComponentAdapter(
            elements,
            EventListener { event ->
                compositeDisposable.add(
                    vendingMachine.get().processEvent(event)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .subscribe(::handleStateUpdate, Timber::e)
                )
            },
            this,
            ioScheduler,
            mainScheduler
        )
        getView()?.onElementsAvailable(adapter)
    }

    private fun handleStateUpdate(result: ProcessStateResult) {
        when (result) {
            is ProcessStateResult.Success -> {
                // The progress indicator stays visible while a booking is running, even when a
                // state update finishes.
                if (buyingInProgress.value != true) {
                    getView()?.showProgress(false)
                }
                updateBuyButton(result.newState)
                // The indication is published only when both title and text exist; otherwise a
                // pair of nulls clears it.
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
                // On error the fallback state is rendered in the same way as a successful state,
                // followed by the error.
                updateBuyButton(result.fallbackState)
                updateTitle(result.fallbackState)
                getView()?.updateComponentAdapter(result.fallbackState.values)
                if (buyingInProgress.value != true) {
                    getView()?.showProgress(false)
                }
                getView()?.showError(result.error)
            }
            is ProcessStateResult.Progress -> {
                getView()?.showProgress(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // bookingResultRelay replays its last value to each new subscription. Every resume
        // therefore re-delivers the latest result; for example, a Success shows the tickets again.
        // distinctUntilChanged only suppresses repeats within one resumed period.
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
                            getView()?.downloadTicket(result.list.first())
                        }
                    }
                }, Timber::e)
        )
    }

    private fun updateBuyButton(vmState: Map<String, ComponentState>) {
        // Every state must contain "buyButton" as a TextComponentState, or this cast throws. The
        // price is optional and shows as empty text.
        val buyButtonState = vmState["buyButton"] as TextComponentState
        vendingMachineBookable.onNext(buyButtonState.disabled.not())

        // The bookable value passed on below is the one just published above.
        val price: TextComponentState? = vmState["price"] as TextComponentState?
        getView()?.setBuyButtonPriceText(price?.value ?: "", vendingMachineBookable.value)
    }

    override fun onStationSearchRequest(text: String, listener: OnStopSuggestionsReceivedListener) {
        searchInputBehaviour.onNext(SearchItem(text, listener))
    }

    /**
     * If permission is denied, the listener receives null. Otherwise only the first location fix
     * is used, and only the single nearest stop is requested. A missing provider or agency id
     * reaches onNearestStopFailed.
     */
    override fun onNearestStopRequest(listener: OnNearestStopReceivedListener?) {
        eventScheduler.enqueue(
            EVENT_STOP,
            permissionUpdates.locationPermissionUpdates.distinctUntilChanged().doOnNext(::trackLocationPermission).doOnNext { granted ->
                if (!granted) listener?.onNearestStopReceived(null)
            }.filter { granted ->
                granted
            }.flatMap { locationManager.get().locationUpdates }
                .take(1)
                .observeOn(ioScheduler)
                .flatMapSingle {
                    publicTransportSdk.get()
                        .getNearests(
                            requireNotNull(providerRelay.value),
                            com.cynenix.search.model.Location(it.latitude, it.longitude),
                            1,
                            agencyId = requireNotNull(agencyIdRelay.value)
                        )
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    { stops -> listener?.onNearestStopReceived(stops.firstOrNull()) },
                    { listener?.onNearestStopFailed(it) }
                )
        )
    }

    override fun onStop() {
        super.onStop()

        try {
            // The current state must be read before close, because it is what getInitialState
            // restores on the next start. If close throws, the state has already been saved. If
            // reading it throws, the previous saved state is kept.
            vmInMemoryState = vendingMachine.get().getCurrentState()
            vendingMachine.get().close()
        } catch (io: IOException) {
            Timber.w(io)
        }
        // clear rather than dispose, so both containers accept new subscriptions after the next
        // start.
        compositeDisposable.clear()
        checkoutHelper.compositeDisposable.clear()
    }

    private fun updateTitle(vmState: Map<String, ComponentState>) {
        val titleState: TextComponentState? = vmState["title"] as TextComponentState?
        getView()?.updateTitle(titleState?.value ?: "")
    }

    /**
     * Returns null instead of throwing when no view is attached, so late callbacks do nothing.
     */
    override fun getView(): TicketOptionViewOld? {
        return try {
            super.getView()
        } catch (e: ViewNotAttachedException) {
            Timber.w("%s not attached", TicketOptionViewOld::class.java.simpleName)
            null
        }
    }

    fun book(
        activity: AppCompatActivity,
        pin: String,
        paymentOption: PaymentOption,
        retryState: Map<String, Any>? = null
    ) {
        // ticketProcessingViewModel must be initialised before booking, because this lateinit
        // property is read unconditionally below.
        buyingInProgress.onNext(true)

        // Only one booking request runs at a time. While the previous subscription is still
        // active, this call returns here without starting another, after marking buying as in
        // progress.
        if (this.requestSubscription != null && !requireNotNull(this.requestSubscription).isDisposed) return
        // A retry reuses the state captured for the failed attempt rather than whatever the
        // machine shows now.
        val currentState = retryState ?: vendingMachine.get().getCurrentState()
        bookingResultRelay.accept(TicketBookingResult.Progress)

        ticketProcessingViewModel.showBookingInProgress(
            TicketProcessingViewModel.BookingRequestToRetry(
                state = currentState,
                pinCode = pin,
                paymentOption = paymentOption
            )
        )

        requestSubscription = userSdk.get().configuration()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .flatMap { map ->
                val accepted = promotionalOptInAccepted
                // The opt-in answer is cached after the first booking, so the dialog is not shown
                // again for later bookings by this presenter.
                val action: Single<PromotionalOptInAccepted>? = if (accepted != null) {
                    Single.just(accepted)
                } else {
                    val provider = providerRelay.value
                    val promotion = promotionalOptInMap[provider]
                    // The dialog is skipped, and the booking proceeds with
                    // PromotionalOptInAccepted(null), when there is no promotion for the provider,
                    // when the provider's user configuration lacks "showPromotionalOptIn", or when
                    // that value is false.
                    val state = map[provider] as Map<String, Any>?
                    if (promotion == null || state?.get("showPromotionalOptIn") == null || (
                            (state["showPromotionalOptIn"])
                                ?.let<Any, Boolean> { value ->
                                    value as Boolean
                                }?.not() == true
                            )
                    ) {
                        Single.just(PromotionalOptInAccepted((null)))
                    } else {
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

                    // Renderer "tickeos" takes the download path. The booking is marked complete
                    // with success = false, buyingInProgress is left true, and the first ticket is
                    // handed to downloadTicket. This path and the success path both expect at
                    // least one ticket.
                    if (list.first().data.selectedTicketLayout?.renderer == "tickeos") {
                        ticketProcessingViewModel.markBookingAsComplete(success = false)
                        bookingResultRelay.accept(TicketBookingResult.DownloadTicket(list))
                    } else {
                        // The success path clears the buying flag; the failure path at 497 does
                        // the same.
                        buyingInProgress.onNext(false)
                        ticketProcessingViewModel.markBookingAsComplete(success = true)
                        bookingResultRelay.accept(TicketBookingResult.Success(list))
                    }
                },
                {
                    buyingInProgress.onNext(false)
                    ticketProcessingViewModel.showBookingFailure(it)
                    bookingResultRelay.accept(TicketBookingResult.Failure(it))
                }
            )
        // Keeps the state of this booking per provider
        eventScheduler.enqueue(
            EVENT_STOP,
            providerRelay.flatMapCompletable {
                // The state is cached under every provider the relay emits. The cast requires
                // currentState to be a State at runtime, including when it came from retryState.
                stateCache.get().putState(it, currentState as State)
            }.subscribeOn(ioScheduler)
                .subscribe({}, Timber::e)
        )
        // The booking is disposed only on destroy, not on stop, so it can finish while the screen
        // is stopped.
        eventScheduler.enqueue(EVENT_DESTROY, requestSubscription!!)
    }

    private fun saveValue(value: PromotionalOptInAccepted) {
        promotionalOptInAccepted = value
    }

    private fun clearToRefetchUserState() {
        userCache.get().clear()
            .subscribeOn(ioScheduler)
            .subscribe({}, Timber::e)
    }

    private fun trackLocationPermission(it: Boolean) {
        // The attribute is sent as the text "True" or "False".
        Houston.setProfileAttribute(
            "Location permission enabled",
            if (it) "True" else "False"
        )
    }

    /**
     * result is filled in after the search. Equality uses only query and listener.
     */
    private data class SearchItem(val query: String, val listener: OnStopSuggestionsReceivedListener) {
        var result: List<Place>? = null
    }

    companion object {
        // Lifecycle events at which enqueued subscriptions are disposed
        private const val EVENT_PAUSE = 3
        private const val EVENT_STOP = 4
        private const val EVENT_DESTROY = 5
    }
}
