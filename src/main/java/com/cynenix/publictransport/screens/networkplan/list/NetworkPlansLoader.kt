package com.cynenix.publictransport.screens.networkplan.list

/**
 * One loading of the plan list for [viewModel]: its steps (mapping the plans to list items,
 * cleaning up stale downloads) read the view model's cache, download manager and schedulers.
 */
class NetworkPlansLoader(val viewModel: NetworkPlanListViewModel)
