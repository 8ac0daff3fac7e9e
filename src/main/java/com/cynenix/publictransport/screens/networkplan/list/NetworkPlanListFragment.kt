/*
 * Shows the network plan list screen. The fragment gets its view model from the injected factory,
 * registers it as a lifecycle observer, and renders each NetworkPlanListViewState the view model
 * publishes through its LiveData. Rows are bound by NetworkPlanListAdapter, which calls back into
 * onListItemClicked; that method either opens the detail screen or asks the view model to download
 * the plan. Swipe-to-refresh asks the view model to reload, and the refresh spinner stays on from
 * Loading until EmptyState or a list arrives. A blank asset URL is reported through the same
 * LiveData as a failed download.
 */
package com.cynenix.publictransport.screens.networkplan.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.cynenix.mobility.tools.applyStatusBarPadding
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.networkplan.detail.NetworkPlanDetailActivity
import com.cynenix.theme.widget.ThemeToolbar
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

/**
 * Lists the available offline network plans. Downloaded plans open in the detail screen,
 * stale or not yet downloaded plans get downloaded.
 */
class NetworkPlanListFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access, so the factory must already be injected by then; DaggerFragment
     * injects in onAttach, before onCreate first touches this.
     */
    val viewModel: NetworkPlanListViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(NetworkPlanListViewModel::class.java)
    }
    lateinit var networkPlanListAdapter: NetworkPlanListAdapter

    /**
     * Routes a tapped row by its state: Downloaded opens the detail screen with the plan's key and
     * title, Stale and NotDownloaded start a download, and Downloading rows are ignored because
     * neither branch matches.
     */
    private fun onListItemClicked(networkPlanListAdapterModel: NetworkPlanListAdapterModel) {
        if (networkPlanListAdapterModel.state == NetworkPlanListItemState.Downloaded) {
            startActivity(NetworkPlanDetailActivity.getLaunchIntent(requireContext(),
                                                                    networkPlanListAdapterModel.key,
                                                                    networkPlanListAdapterModel.title))
        } else if (networkPlanListAdapterModel.state is NetworkPlanListItemState.Stale
            || networkPlanListAdapterModel.state == NetworkPlanListItemState.NotDownloaded) {
            // A blank URL cannot be downloaded, so the failure state is posted instead, which
            // makes the observer below show the error snackbar.
            if (networkPlanListAdapterModel.assetUrl.isBlank()) {
                Timber.e("Assert url is empty.")
                viewModel.networkPlanViewStateLiveData.postValue(NetworkPlanListViewState.DownloadNetworkPlanFailed)
                return
            }
            viewModel.downloadNetworkPlan(networkPlanListAdapterModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the view model react to this fragment's lifecycle; this is also the first access to
        // viewModel.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.publictransport_fragment_networkplan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val networkPlanAppBarLayout: AppBarLayout = view.findViewById(R.id.planAppBar)
        networkPlanAppBarLayout.applyStatusBarPadding()

        val networkPlanToolbar: ThemeToolbar = view.findViewById(R.id.planToolbar)
        networkPlanToolbar.setupToolbar(activity as AppCompatActivity)
        networkPlanToolbar.title = getString(R.string.publictransport_networkplan_title)

        // The adapter is rebuilt with each new view and routes row taps into onListItemClicked.
        networkPlanListAdapter = NetworkPlanListAdapter(::onListItemClicked)
        val networkPlanListRecyclerView: RecyclerView = view.findViewById(R.id.planRecyclerView)
        networkPlanListRecyclerView.adapter = networkPlanListAdapter
        networkPlanListRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Bound to the view lifecycle, so the observer is dropped in onDestroyView and attached
        // again each time the view is recreated.
        viewModel.networkPlanViewStateLiveData.observe(viewLifecycleOwner, Observer { networkPlanViewState ->

            if (networkPlanViewState == NetworkPlanListViewState.EmptyState) {
                val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.networkPlanSwipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = false
                val emptyContainer: LinearLayout = view.findViewById(R.id.emptyStateContainer)
                emptyContainer.visibility = View.VISIBLE
                val recyclerView: RecyclerView = view.findViewById(R.id.planRecyclerView)
                recyclerView.visibility = View.GONE
            } else if (networkPlanViewState == NetworkPlanListViewState.Loading) {
                val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.networkPlanSwipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = true
            } else if (networkPlanViewState == NetworkPlanListViewState.DownloadNetworkPlanFailed) {
                Snackbar.make(view,
                              R.string.publictransport_networkplan_error_snackbar_message,
                              Snackbar.LENGTH_SHORT)
                    .show()
            } else if (networkPlanViewState is NetworkPlanListViewState.ShowNetworkPlanList) {
                val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.networkPlanSwipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = false
                val emptyContainer: LinearLayout = view.findViewById(R.id.emptyStateContainer)
                emptyContainer.visibility = View.GONE
                val recyclerView: RecyclerView = view.findViewById(R.id.planRecyclerView)
                recyclerView.visibility = View.VISIBLE
                networkPlanListAdapter.submitList(networkPlanViewState.list)
            }
        })
        val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.networkPlanSwipeRefreshLayout)
        // Pulling down reloads the plans; any resulting states are rendered by the observer above.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadNetworkPlans()
        }
    }
}
