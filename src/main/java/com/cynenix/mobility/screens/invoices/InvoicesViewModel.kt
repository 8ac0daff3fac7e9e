package com.cynenix.mobility.screens.invoices

import androidx.lifecycle.MutableLiveData
import com.cynenix.pay.PaySdk
import com.cynenix.pay.models.MyBalances
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import io.reactivex.Scheduler

class InvoicesViewModel(
		val paySdk: PaySdk,
		val ioScheduler: Scheduler,
		val mainScheduler: Scheduler
) : DisposableViewModel() {

	// mutable
	internal val _balances = MutableLiveData<Resource<MyBalances>>()

	/**
	 * Starts as LOADING so the fragment shows no empty state before the first result.
	 */
	init {
		// loading
		_balances.value = Resource.loading()
	}

	/**
	 * Previous data is kept while loading and on error; success replaces it with only the first
	 * page.
	 */
	fun refresh() {
		// loading
		_balances.value = Resource.loading(_balances.value?.data)

		// refresh the list
		val disposable = paySdk.myBalances()
				.subscribeOn(ioScheduler)
				.observeOn(mainScheduler)
				.subscribe ({
					// success
					_balances.value = Resource.success(it)
				}, {
					// fail
					_balances.value = Resource.error(it, _balances.value?.data)
				})
		// dispose
		autoDispose(disposable)
	}

}
