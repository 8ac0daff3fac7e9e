/*
 * Turns UI events into component states for a ticket vending screen. fireEvent puts an event on a
 * blocking queue, and one worker thread takes events in order and runs each through the
 * TicketProcessor. When the resulting state needs the server, the worker sends it through
 * VendingMachineService and emits Progress, then Success or Error. Each result is published paired
 * with its event, and each fireEvent caller filters for its own event. createComponentStates
 * updates one shared component map in place and replaces currentState. init must run first:
 * elements, provider and agency are lateinit, and events taken while processor is null are
 * dropped.
 */
package com.cynenix.publictransport.vendingmachine

import android.annotation.SuppressLint
import androidx.core.util.Pair
import com.cynenix.account.AccountManager
import com.cynenix.publictransport.vendingmachine.components.state.NearestStationSelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.SectionSelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.SelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.StationSelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.TextAreaComponentState
import com.cynenix.publictransport.vendingmachine.components.state.TextComponentState
import com.cynenix.publictransport.vendingmachine.components.state.ToggleComponentState
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.ProcessVendingMachineStateRequest
import com.cynenix.publictransport.vendingmachine.model.ProcessVendingMachineStateResponse
import com.cynenix.publictransport.vendingmachine.model.State
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import timber.log.Timber

class CynenixVendingMachine @SuppressLint("CheckResult") constructor(
  private val computationScheduler: Scheduler,
  private val ioScheduler: Scheduler,
  private val vendingMachineService: VendingMachineService,
  private val accountManager: AccountManager
) : VendingMachine {
  private lateinit var provider: String
  private lateinit var agency: String
  private lateinit var elements: List<Element>
  private var processor: TicketProcessor? = null
  /**
   * Replaced by init, getInitialState and every createComponentStates call; the worker thread
   * passes it to the processor for each event.
   */
  override var currentState = State(emptyMap())
    private set
  /**
   * Entries survive across calls and are updated in place, and createComponentStates returns this
   * same map, so earlier results also show later changes.
   */
  private val currentComponentState = mutableMapOf<String, ComponentState>()
  private val eventQueue = LinkedBlockingQueue<Event?>()
  /**
   * A PublishSubject does not replay, so a result is seen only by subscribers that already exist
   * when it is emitted.
   */
  private val publishState = PublishSubject.create<Pair<Event, ProcessStateResult>>()

  /**
   * One thread, so events are processed strictly one at a time in queue order.
   */
  private val executor =
    Executors.newSingleThreadExecutor { runnable ->
      Thread(
        runnable,
        CynenixVendingMachine::class.java.simpleName
      )
    }
  private val compositeDisposable = CompositeDisposable()

  init {
    val callable =
      Runnable {
        // An interrupt while an event is processed goes to blockingSubscribe's error consumer, not
        // to the catch below, so the loop also ends once close() has shut the executor down.
        while (!executor.isShutdown) {
          try {
            // Blocks until an event arrives; shutdownNow interrupts this wait, which ends the loop
            // through the catch below.
            val event = eventQueue.take()
            Timber.tag("VendingMachine").i("Event triggered %s \nState: %s", event, currentState)

            // blockingSubscribe holds the worker until the whole chain, network call included, has
            // finished, so the next queued event waits for this one.
            processor?.let {
                it.event(event, currentState)
                  .subscribeOn(computationScheduler)
                  .doOnSuccess { state ->
                    Timber.tag("VendingMachine")
                      .i("Event processed %s \nState: %s", event, state)
                  }
                  .toObservable()
                  .flatMap { result ->
                    if (result.stateRequiresRequest()) {
                      // The request carries the processor's result for this event, and it needs
                      // provider and agency from init().
                      event(event, result)
                        // unwrap result
                        .map { response -> response.state }
                        // run on different thread
                        .subscribeOn(ioScheduler)
                        // create success state with mapped result state
                        .map<ProcessStateResult> { resultState -> ProcessStateResult.Success(createComponentStates(resultState)) }
                        // on error, return last state with error flag
                        .onErrorReturn { ProcessStateResult.Error(it, createComponentStates(currentState)) }
                        // convert to observable
                        .toObservable()
                        // initially load with loading state
                        .startWith(ProcessStateResult.Progress)
                    } else {
                      // No request needed: the processor's state becomes a single Success with no
                      // Progress first.
                      Observable.just<ProcessStateResult>(
                        ProcessStateResult.Success(
                          createComponentStates(result)
                        )
                      )
                    }
                  }
                  .blockingSubscribe(
                    {
                      // The event is paired with the result so fireEvent subscribers can pick out
                      // their own results by equality.
                      publishState.onNext(Pair(event, it))
                    },
                    {
                      // A processor or stream error only ends this event's chain; nothing is
                      // published for it and the loop takes the next event.
                      Timber.e(it)
                    }
                  )
            }
          } catch (ex: InterruptedException) {
            Timber.d("Stopping event processor!")
            break
          }
        }
      }
    // Started once in the constructor, so the loop is already running before init supplies a
    // processor.
    executor.submit(callable)
  }

  /**
   * shutdownNow interrupts the worker thread; an IOException thrown by the processor's close is
   * logged, not rethrown.
   */
  override fun close() {
    try {
      executor.shutdownNow()
      processor?.close()
      compositeDisposable.clear()
    } catch (ex: IOException) {
      Timber.w(ex)
    }
  }

  /**
   * For each element that has an entry in the state, the existing component is updated, or a new
   * one is built from element.type. For example, an element of type 2 with id "from", a state
   * entry and no component yet gets a SelectComponentState stored under "from". Elements without a
   * state entry keep their old component. An unknown type such as 9 is logged and nothing is
   * stored, so the warning repeats on every call.
   */
  private fun createComponentStates(currentState: State): Map<String, ComponentState> {
    this.currentState = currentState

    elements.forEach { element ->
      val componentState = currentState[element.id]
      val currentElement = currentComponentState[element.id]

      if (componentState != null) {
        if (currentElement != null) {
          currentElement.update(componentState)
        } else {
          val elementState =
            when (element.type) {
              0 -> ToggleComponentState(element.id, componentState)
              1 -> TextComponentState(element.id, componentState)
              2 -> SelectComponentState(element.id, componentState)
              3 -> StationSelectComponentState(element.id, componentState)
              4 -> NearestStationSelectComponentState(
                element.id,
                componentState
              )
              5 -> SectionSelectComponentState(
                element.id,
                componentState
              )
              6 -> TextAreaComponentState(element.id, componentState)
              else -> {
                Timber.w("Unknown component element %s", element.type)
                null
              }
            }

          elementState?.let {
            currentComponentState[it.id] = it
          }
        }
      }
    }

    // These fixed keys are handled whether or not they appear in elements, and each is created as
    // a TextComponentState. buyButton, price and title keep their old component when the state
    // lacks them.
    val buyButton = currentComponentState["buyButton"]
    val buyButtonState = currentState["buyButton"]
    if (buyButtonState != null) {
      buyButton?.let { it.update(buyButtonState) }
        ?: kotlin.run {
          currentComponentState["buyButton"] =
            TextComponentState("buyButton", buyButtonState)
        }
    }

    val buyIndicationTitleState = currentState["buyIndicationTitle"]
    // Unlike buyButton, price and title, the two indication entries are removed when the state no
    // longer has them.
    if (buyIndicationTitleState == null) {
      currentComponentState.remove("buyIndicationTitle")
    } else {
      currentComponentState["buyIndicationTitle"]?.let { it.update(buyIndicationTitleState) }
        ?: kotlin.run {
          currentComponentState["buyIndicationTitle"] =
            TextComponentState("buyIndicationTitle", buyIndicationTitleState)
        }
    }

    val buyIndicationTextState = currentState["buyIndicationText"]
    if (buyIndicationTextState == null) {
      currentComponentState.remove("buyIndicationText")
    } else {
      currentComponentState["buyIndicationText"]?.let { it.update(buyIndicationTextState) }
        ?: kotlin.run {
          currentComponentState["buyIndicationText"] =
            TextComponentState("buyIndicationText", buyIndicationTextState)
        }
    }

    val price = currentComponentState["price"]
    val priceState = currentState["price"]
    if (priceState != null) {
      price?.let { it.update(priceState) }
        ?: kotlin.run {
          currentComponentState["price"] =
            TextComponentState(
              "price",
              priceState
            )
        }
    }

    val title = currentComponentState["title"]
    val titleState = currentState["title"]
    if (titleState != null) {
      title?.let { it.update(titleState) }
        ?: kotlin.run {
          currentComponentState["title"] =
            TextComponentState("title", titleState)
        }
    }

    return currentComponentState
  }

  /**
   * Login status is checked on every call, so the endpoint can change between events. Needs
   * provider and agency from init.
   */
  private fun event(
    event: Event?,
    state: State
  ): Single<ProcessVendingMachineStateResponse> {
    val request = ProcessVendingMachineStateRequest(event, state)

    return if (accountManager.isLoggedIn()) {
      vendingMachineService.authenticatedEvent(provider, agency, request)
    } else {
      vendingMachineService.nonAuthenticatedEvent(provider, agency, request)
    }
  }

  /**
   * Subscribing registers the filter before the event is queued, so a fast result cannot be
   * missed. Each subscription queues the event again. The stream never completes, and it also
   * carries results of later equal events until it is disposed.
   */
  override fun fireEvent(event: Event): Observable<ProcessStateResult> =
    Observable.create<ProcessStateResult> { emitter ->
      emitter.setDisposable(
        publishState
          .filter { result -> result.first == event }
          .map { requireNotNull(it.second) }
          .subscribe({ emitter.onNext(it) }, { emitter.onError(it) })
      )
      eventQueue.add(event)
    }

  override fun getInitialState(
    elements: List<Element>,
    inMemoryState: State
  ): Single<ProcessStateResult> {
    // An empty in-memory state keeps the state produced by init.
    if (inMemoryState.isNotEmpty()) {
      currentState = inMemoryState
    }
    // Needs elements from init. This is the first point where the initial state becomes
    // components.
    return Single.just(ProcessStateResult.Success(createComponentStates(currentState)))
  }

  /**
   * Blocks the calling thread until the processor steps and any server request finish. Errors are
   * thrown from blockingGet. Component states are not built here; getInitialState does that.
   */
  override fun init(
    elements: List<Element>,
    initState: State,
    storedState: State?,
    processor: TicketProcessor,
    provider: String,
    agency: String
  ) {
    this.elements = elements
    this.processor = processor
    this.provider = provider
    this.agency = agency

    currentState =
      processor.event(null, initState)
        .flatMap {
          // use store state if available
          processor.init(it, storedState.takeIf { storedState?.isNotEmpty() ?: false })
        }
        // call event when state requires request
        .flatMap {
          when {
            // The initial request carries no event, unlike requests from the worker loop, which
            // pass the triggering event.
            it.stateRequiresRequest() -> event(null, it).map { response -> response.state }
            else -> Single.just(it)
          }
        }
        // wait for the resulting state
        .blockingGet()
  }
}
