/*
 * Screen contract for ConnectionsPresenter: results, empty, error and progress for a search, plus
 * load-more errors, empty pages and button resyncs keyed by LoadMoreType.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.mvp.MVPView

interface ConnectionsView : MVPView {

    fun showTripResults(tripResponse: TripResponse.Success)
    fun showError(throwable: Throwable)
    fun showProgress(show: Boolean)
    fun showNoConnectionsEmptyView()
    fun showErrorWhileLoadingMoreTrips(throwable: Throwable, loadMoreType: LoadMoreType?)
    fun syncLoadMoreButtonState(type: LoadMoreType)
    fun showNoMoreTripsErrorMessage(type: LoadMoreType?)
}
