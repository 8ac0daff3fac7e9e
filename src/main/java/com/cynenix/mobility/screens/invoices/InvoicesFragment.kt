/*
 * Shows the user's balances as one list, with each balance followed by its transactions, plus
 * pull-to-refresh and an empty state. The view model reloads on every resume and on each swipe. A
 * single observer of its balances LiveData does the rest: it flattens the data, submits it to the
 * adapter, toggles the list and empty views, and toasts on error. The header decoration reads the
 * same flattened list to find the Balance rows. Further pages come from a scroll listener that
 * writes into that same LiveData, so the observer redraws them too.
 */
package com.cynenix.mobility.screens.invoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynenix.R
import com.cynenix.pay.models.Balance
import com.cynenix.pay.models.InvoiceListItem
import com.cynenix.theme.ThemeHeaderItemDecoration
import com.cynenix.tools.Resource.Status
import com.cynenix.utils.requireAppCompatActivity
import dagger.android.support.DaggerFragment
import kotlinx.android.synthetic.main.fragment_invoices_list.*
import javax.inject.Inject

class InvoicesFragment : DaggerFragment() {

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	/**
	 * Needs viewModelFactory to be injected first, so it must not be touched before
	 * DaggerFragment's injection in onAttach.
	 */
	val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this, viewModelFactory).get(InvoicesViewModel::class.java) }

	val adapter by lazy(LazyThreadSafetyMode.NONE) { InvoicesAdapter() }

	/**
	 * The last list given to the adapter, which the header decoration reads to tell Balance rows
	 * apart.
	 */
	var invoiceListItems: List<InvoiceListItem> = emptyList()

	override fun onCreateView(
			inflater: LayoutInflater, parent: ViewGroup?,
			savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_invoices_list, parent, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		// Reloads the first page each time the screen comes back, so the data is fresh after
		// leaving it.
		viewModel.refresh()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		invoices.adapter = adapter

		swipe.setOnRefreshListener {
			viewModel.refresh()
		}

		toolbar.setupToolbar(requireAppCompatActivity())

		// A row gets a header only if it lies inside the adapter and is a Balance; getOrNull
		// guards against the adapter count and this list being out of step.
		invoices.addItemDecoration(ThemeHeaderItemDecoration(invoices) { position ->
			position in 0 until adapter.itemCount && invoiceListItems.getOrNull(position) is Balance
		})

		viewModel._balances.observe(viewLifecycleOwner, Observer { resource ->

			// refreshing
			swipe.isRefreshing = resource.status == Status.LOADING

			// handle null or empty
			val data = resource.data
			// For example, balance A with transactions a1 and a2, followed by balance B with none,
			// flattens to [A, a1, a2, B]; null data or null balances give an empty list.
			val items = data?.let {
				val balances = data.balances
				if (balances != null) {
					val list = ArrayList<InvoiceListItem>()
					balances.forEach {
						list.add(it)
						list.addAll(it.transactions)
					}
					list
				} else {
					emptyList<InvoiceListItem>()
				}
			} ?: emptyList<InvoiceListItem>()

			invoiceListItems = items

			// submit to adapter
			adapter.submitList(invoiceListItems)

			// The empty state is held back while loading, so the first load shows the spinner and
			// not the empty view.
			val showEmptyState = invoiceListItems.isEmpty()
					&& resource.status != Status.LOADING

			emptyViewContainer.visibility = if (showEmptyState) View.VISIBLE else View.GONE
			invoices.visibility = if (showEmptyState) View.GONE else View.VISIBLE

			// The previous data stays in place on error, so the list remains and only a toast
			// reports the failure.
			if (resource.status == Status.ERROR) {
				Toast.makeText(activity, getString(R.string.mobility_invoices_error), Toast.LENGTH_LONG).show()
			}
		})

		invoices.addOnScrollListener(InvoicesScrollListener(adapter, viewModel))

	}

	companion object {

	}
}
