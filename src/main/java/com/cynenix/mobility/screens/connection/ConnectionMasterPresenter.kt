/*
 * Coordinates a tabbed trip search across several providers and tells the view what to show for
 * each tab. The constructor fixes each provider's tab position, and onStart shows the tab bar and
 * subscribes the view to tab-state updates. startTripSearch queries every provider at once and
 * feeds per-provider states into a replaying relay, so a view that restarts gets all states again.
 * onTabBarClicked switches the active provider and shows it either fullscreen or as a bottom sheet
 * that follows that provider's state stream.
 */
package com.cynenix.mobility.screens.connection

import com.jakewharton.rxrelay2.ReplayRelay
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import kotlin.Pair
import timber.log.Timber

class ConnectionMasterPresenter(
    private val msps: Map<String, TripSearchable>,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : MVPPresenter<ConnectionMasterView>() {

  /**
   * The order of this list sets both the tab order given to showTabBar and the positions in
   * positionToMsp.
   */
  private val tripSearchables = msps.values.filterIsInstance<TripSearchable>()

  val positionToMsp = mutableMapOf<Int, TripSearchable>()
  var activePosition: Int = 0

  private val compositeDisposable = CompositeDisposable()
  private val tripSearchUpdates =
      ReplayRelay.create<Pair<String, ConnectionMasterView.MspTabState>>()
  private var tripSearchDisposable: Disposable? = null
  private var tripSearchUpdatesDisposable: Disposable? = null
  private var bottomSheetDisposable: Disposable? = null

  /**
   * Each provider's key is its index in tripSearchables, so position 0 is the first tab shown.
   */
  init {
    tripSearchables.forEachIndexed { index, mspSdk ->
      positionToMsp[index] = mspSdk
    }
  }

  override fun onDestroy() {
    observer.onDestroy()
    // The trip search subscription is never added to compositeDisposable, so it has to be disposed
    // separately.
    compositeDisposable.clear()

    tripSearchDisposable?.dispose()
  }

  override fun onStart() {
    observer.onStart()
    view?.showTabBar(tripSearchables)
    // remove also disposes the old subscription, so repeated onStart calls never deliver each
    // update twice.
    tripSearchUpdatesDisposable?.let { compositeDisposable.remove(it) }
    // ReplayRelay replays every pair emitted so far, so the view ends up with the latest state for
    // each provider.
    tripSearchUpdatesDisposable = tripSearchUpdates
        .observeOn(mainScheduler)
        .subscribeOn(ioScheduler)
        .subscribe({
          view?.updateMspTabState(it.first, it.second)
        }, {
          Timber.e(it)
        })
        .addTo(compositeDisposable)
  }

  fun onTabBarClicked(position: Int) {
    activePosition = position

    // getValue throws if position is not a known tab index.
    val mspSdk = positionToMsp.getValue(position)

    EventTracking.createEvent("MSP ${mspSdk.providerId()} tab opened").also {
      it.map["Screen Name"] = "Trip Search"
      it.track()
    }

    // Only the clicked tab's bottom-sheet stream may drive the view, so any earlier one is
    // dropped.
    bottomSheetDisposable?.let { compositeDisposable.remove(it) }
    bottomSheetDisposable = null
    val bottomSheetState = mspSdk.bottomSheetState()
    // A provider with no bottom-sheet stream is shown fullscreen.
    if (bottomSheetState == null) {
      view?.showFullscreen(mspSdk)
    } else {
      bottomSheetDisposable = bottomSheetState
          .observeOn(mainScheduler)
          .subscribe({ state ->
            view?.showBottomsheet(mspSdk, state)
          }, {
            Timber.e(it)
          })
          .addTo(compositeDisposable)
    }
  }

  fun startTripSearch(connectionMasterData: ConnectionMasterData) {
    // A new search cancels the old one so late results cannot overwrite the new states.
    tripSearchDisposable?.dispose()

    val origin = connectionMasterData.origin
    val destination = connectionMasterData.destination

    tripSearchDisposable =
        Observable.fromIterable(tripSearchables)
            .flatMap { mspSdk ->
              mspSdk.startTripSearch(origin, destination)
                  .onErrorReturn { TripSearchResult.Failure(it) }
                  .map {
                    // A Success with duration "25 min" and price "3.20" gives Full; with a null or
                    // blank price it gives DurationOnly; a blank duration gives NoData whatever
                    // the price.
                    when (it) {
                      is TripSearchResult.Success -> {
                        if (it.duration.isNotBlank() && it.price?.isNotBlank() == true) {
                          ConnectionMasterView.MspTabState.Full(it.duration, it.price)
                        } else if (it.duration.isNotBlank()) {
                          ConnectionMasterView.MspTabState.DurationOnly(it.duration)
                        } else {
                          ConnectionMasterView.MspTabState.NoData
                        }
                      }
                      is TripSearchResult.Failure -> {
                        ConnectionMasterView.MspTabState.NoData
                      }
                      is TripSearchResult.Loading -> {
                        ConnectionMasterView.MspTabState.Loading
                      }
                    }
                  }
                  .map { Pair(mspSdk.providerId(), it) }
            }
            .startWith(tripSearchables.map {
              Pair(it.providerId(),
                  ConnectionMasterView.MspTabState.Loading)
            })
            .subscribe(tripSearchUpdates)
  }

  /**
   * Returns null instead of throwing when no view is attached, which is why callers use view?.
   */
  override fun getView(): ConnectionMasterView? {
    return try {
      super.getView()
    } catch (npe: ViewNotAttachedException) {
      Timber.e(npe)
      null
    }
  }

}
