/*
 * Shows the signed-in user's active bookings in a swipe-to-refresh list, or a sign-in prompt and
 * empty state when signed out. Two view-model streams drive the screen: login state goes through
 * renderLogin, and each bookings resource updates the spinner, rebuilds a sectioned list or shows
 * an error snackbar. updateView runs on resume, when the fragment is unhidden and after sign-in,
 * and requests bookings only for a signed-in user. onViewCreated creates the adapter before it
 * registers the observers, because the bookings observer uses it.
 */
package com.cynenix.mobility.screens.book

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.cynenix.R
import com.cynenix.account.AccountManager
import com.cynenix.mobility.Flavor
import com.cynenix.mobility.screens.book.adapter.BookingsAdapter
import com.cynenix.mobility.screens.book.adapter.BookingsAdapterViewModel
import com.cynenix.mobility.screens.book.adapter.SectionHeaderAdapterViewModel
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.tools.Resource
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.utils.observe
import dagger.android.support.DaggerFragment
import io.reactivex.Scheduler
import javax.inject.Inject
import kotlinx.android.synthetic.main.mobility_fragment_bookings.*

class BookingsFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var flavor: Flavor

    @Inject
    lateinit var accountManager: AccountManager

    // Created on first access, which must come after injection has set viewModelFactory; the
    // instance is scoped to this fragment.
    val viewModel: BookingsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(BookingsViewModel::class.java)
    }

    lateinit var adapter: BookingsAdapter

    @Inject
    lateinit var ioScheduler: Scheduler

    @Inject
    lateinit var mainScheduler: Scheduler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mobility_fragment_bookings, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Showing a hidden fragment does not call onResume, so the screen is refreshed here when it
    // becomes visible again.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            updateView()
        }
    }

    override fun onResume() {
        super.onResume()
        updateView()
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The direct purchase fragment is attached only for flavors that support it; renderLogin
        // still hides its container while signed out.
        if (flavor.isSupportingDirectPurchase) {
            childFragmentManager.commit {
                replace(
                    R.id.mobilityFragmentBookingsDirectPurchaseContainer,
                    flavor.directPurchaseFragment
                )
            }
        }

        mobilityFragmentSignInButton.setOnClickListener {
            // Refreshes the screen after the sign-in flow, so bookings load without waiting for
            // the next resume.
            accountManager.addNewAccount {
                updateView()
            }
        }

        adapter = BookingsAdapter(ioScheduler, mainScheduler)
        adapter.setHasStableIds(true)
        mobilityFragmentBookingsRecyclerView.adapter = adapter

        mobilityFragmentBookingsSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListener)

        // The cast assumes the root view sits in a FrameLayout; the top margin moves the content
        // below the status bar.
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(requireContext())

        viewModel.isUserLoggedIn.observe(viewLifecycleOwner) {
            renderLogin(it)
        }

        viewModel.activeBookings.observe(viewLifecycleOwner) { resource ->
            // Detach the listener so toggling the spinner does not trigger another refresh
            mobilityFragmentBookingsSwipeRefreshLayout.apply {
                setOnRefreshListener(null)
                // The spinner shows only while loading, so a success or an error stops it.
                isRefreshing = resource.status == Resource.Status.LOADING
                setOnRefreshListener(swipeRefreshListener)
            }

            if (resource.status == Resource.Status.SUCCESS) {
                // The data is a pair: first holds the raw bookings and second the deferred ones.
                // If both are null or empty, no list is submitted and the adapter keeps its
                // previous items behind the empty view.
                val noRaw = resource.data?.first.isNullOrEmpty()
                val noDeferred = resource.data?.second.isNullOrEmpty()

                if (noRaw && noDeferred) {
                    toggleEmptyView(true)
                } else {
                    toggleEmptyView(false)

                    val rawBookings = resource.data?.first ?: listOf()
                    val deferredBookings = resource.data?.second ?: listOf()

                    // Each non-empty group gets its own header, for example 2 raw and 1 deferred
                    // booking give header ONE, raw, raw, header TWO, deferred, which is 5 rows.
                    val list = arrayListOf<BookingsAdapterViewModel>().apply {
                        if (rawBookings.isNotEmpty()) {
                            add(0, SectionHeaderAdapterViewModel(SECTION_HEADER_VIEW_TYPE_ONE))
                            addAll(rawBookings)
                        }

                        if (deferredBookings.isNotEmpty()) {
                            add(SectionHeaderAdapterViewModel(SECTION_HEADER_VIEW_TYPE_TWO))
                            addAll(deferredBookings)
                        }
                    }

                    val layoutManager = mobilityFragmentBookingsRecyclerView.layoutManager as LinearLayoutManager
                    // Taken before the diff so the callback, which runs once the new list is
                    // committed, can restore the same top row.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    adapter.submitList(list) {
                        layoutManager.scrollToPositionWithOffset(position, 0)
                    }
                }
            }

            // The message of a CynenixApiException, or of one wrapped one level deep, is shown in
            // preference to the generic error text. A null message falls back to the generic text.
            resource.cause?.let {
                var errorMessage = getString(R.string.book_active_show_label_error)
                if (it is CynenixApiException) {
                    errorMessage = it.message ?: errorMessage
                } else if (it.cause is CynenixApiException) {
                    errorMessage = it.cause?.message ?: errorMessage
                }

                Snackbar.make(requireView(), errorMessage, Snackbar.LENGTH_LONG).show()
            }

            // Covers loading or error with nothing yet submitted, so an empty list never shows as
            // a blank screen.
            if (adapter.itemCount < 1) {
                toggleEmptyView(true)
            }
        }
    }

    // Signed out, this disables pull-to-refresh, shows the sign-in button and always forces the
    // empty view with the signed-out text. Signed in, it only changes the text and leaves the
    // empty view's visibility to the bookings observer.
    fun renderLogin(loggedIn: Boolean) {
        mobilityFragmentBookingsSwipeRefreshLayout.isEnabled = loggedIn
        mobilityFragmentSignInButton.visibility = if (loggedIn) GONE else VISIBLE
        mobilityFragmentBookingsDirectPurchaseContainer.visibility =
            if (flavor.isSupportingDirectPurchase && loggedIn) VISIBLE else GONE
        mobilityFragmentBookingsEmptyViewText.text = if (loggedIn) {
            getString(R.string.book_ticket_show_label_empty_body)
        } else {
            toggleEmptyView(true)
            getString(
                R.string.book_ticket_show_label_empty_body_loggedout
            )
        }
    }

    // Exactly one of the empty-state group and the list is visible after each call.
    fun toggleEmptyView(isVisible: Boolean) {
        if (isVisible) {
            mobilityFragmentBookingsEmptyStateGroup.visibility = VISIBLE
            mobilityFragmentBookingsRecyclerView.visibility = GONE
        } else {
            mobilityFragmentBookingsEmptyStateGroup.visibility = GONE
            mobilityFragmentBookingsRecyclerView.visibility = VISIBLE
        }
    }

    // A single instance, so the bookings observer can detach and reattach the same listener around
    // its spinner update.
    private val swipeRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        viewModel.loadActiveBookings()
    }

    // Bookings are requested only when the account manager reports a signed-in user.
    fun updateView() {
        if (accountManager.isLoggedIn()) {
            viewModel.loadActiveBookings()
            renderLogin(true)
        } else {
            renderLogin(false)
        }
    }

    companion object {
        /**
         * Header view types: 0 heads the raw bookings and 1 heads the deferred ones.
         */
        private const val SECTION_HEADER_VIEW_TYPE_ONE = 0
        private const val SECTION_HEADER_VIEW_TYPE_TWO = 1
    }
}
