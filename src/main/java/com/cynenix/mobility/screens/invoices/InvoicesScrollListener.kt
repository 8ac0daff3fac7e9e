package com.cynenix.mobility.screens.invoices

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.pay.models.MyBalances
import com.cynenix.tools.Resource
import com.cynenix.tools.Resource.Status

/**
 * Requests the next page once the last row is fully visible.
 */
class InvoicesScrollListener(
		val adapter: InvoicesAdapter,
		val viewModel: InvoicesViewModel
) : RecyclerView.OnScrollListener() {

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		// 0 -based adapter index
		val totalCount = adapter.itemCount - 1

		// am i at the end of my list ?
		val layoutManager = recyclerView.layoutManager as LinearLayoutManager

		// endPosition is the index of the last completely visible item in the recycler view
		val endPosition = layoutManager.findLastCompletelyVisibleItemPosition()

		// With an empty adapter both sides are -1, so this also matches then.
		if (endPosition == totalCount) {

			// if no progress was being shown
			if (viewModel._balances.value?.status != Status.LOADING) {

				// get the next page url
				val currentValue = viewModel._balances.value?.data
				// The LOADING check stops repeated scroll events from starting duplicate requests;
				// a null nextPage means there are no more pages.
				currentValue
						?.nextPage
						?.let {

							// show the progress
							viewModel._balances.value = Resource.loading(currentValue)

							// get the next page
							val disposable = viewModel.paySdk.myBalances(nextPage = it)
									.subscribeOn(viewModel.ioScheduler)
									.observeOn(viewModel.mainScheduler)
									.subscribe({
										// update the cached values
										viewModel._balances.value = Resource.success(
												MyBalances(
														balances = currentValue.balances + it.balances,
														nextPage = it.nextPage
												)
										)
									}, {
										// Loaded pages are kept on failure; the status leaves
										// LOADING, so a later scroll retries.
										viewModel._balances.value = Resource.error(it, currentValue)
									})

							// dispose
							viewModel.autoDispose(disposable)
						}
			}
		}
	}

}
