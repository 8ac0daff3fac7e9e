/*
 * Loads the paged balances and one-off invoice, credit and download-link details through PaySdk.
 * Work runs on ioScheduler and results land on mainScheduler, so every LiveData value is set on
 * the main thread. Each subscription goes to autoDispose.
 */
package com.cynenix.mobility.screens.invoices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.pay.PaySdk
import com.cynenix.pay.models.BalanceDetails
import com.cynenix.pay.models.DownloadLink
import com.cynenix.pay.models.MyBalances
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.Scheduler

class InvoicesViewModel(
		val paySdk: PaySdk,
		val ioScheduler: Scheduler,
		val mainScheduler: Scheduler
) : DisposableViewModel() {

	// mutable
	internal val _balances = MutableLiveData<Resource<MyBalances>>()

	/**
	 * Starts in loading, so the fragment shows the spinner and not the empty state before the
	 * first refresh answers.
	 */
	init {
		// loading
		_balances.value = Resource.loading()
	}

	/**
	 * Keeps the old data while loading and on error, so the list does not blank. A success
	 * replaces it with the first page only, dropping any pages the scroll listener had appended.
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

	/**
	 * The details of an invoice, loading first.
	 */
	fun getInvoices(id: String): LiveData<Resource<BalanceDetails>> {
		// A new event is made for every call, so each caller observes only its own request,
		// starting from loading.
		val invoices = SingleLiveEvent<Resource<BalanceDetails>>()
		invoices.value = Resource.loading()
		autoDispose(paySdk.getInvoices(id)
				.subscribeOn(ioScheduler)
				.observeOn(mainScheduler)
				.subscribe(InvoicesSuccessConsumer(invoices), InvoicesErrorConsumer(invoices)))
		return invoices
	}

	/**
	 * The details of a credit, loading first.
	 */
	fun getCredits(id: String): LiveData<Resource<BalanceDetails>> {
		val credits = SingleLiveEvent<Resource<BalanceDetails>>()
		credits.value = Resource.loading()
		autoDispose(paySdk.getCredits(id)
				.subscribeOn(ioScheduler)
				.observeOn(mainScheduler)
				.subscribe(CreditsSuccessConsumer(credits), CreditsErrorConsumer(credits)))
		return credits
	}

	/**
	 * The link to an invoice's or credit's document, loading first.
	 */
	fun getDownloadLink(type: String, id: String): LiveData<Resource<DownloadLink>> {
		// The type is passed to PaySdk as it stands, next to the id of the invoice or credit.
		val downloadLink = SingleLiveEvent<Resource<DownloadLink>>()
		downloadLink.value = Resource.loading()
		autoDispose(paySdk.getDownloadLink(type, id)
				.subscribeOn(ioScheduler)
				.observeOn(mainScheduler)
				.subscribe(DownloadLinkSuccessConsumer(downloadLink), DownloadLinkErrorConsumer(downloadLink)))
		return downloadLink
	}
}
