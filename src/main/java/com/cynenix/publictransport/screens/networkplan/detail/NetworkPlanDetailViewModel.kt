/*
 * Holds the injected NetworkPlanCache for NetworkPlanDetailActivity, which reads it in onCreate to
 * look up a plan download.
 */
package com.cynenix.publictransport.screens.networkplan.detail

import androidx.lifecycle.ViewModel
import com.cynenix.publictransport.screens.networkplan.cache.NetworkPlanCache
import javax.inject.Inject

class NetworkPlanDetailViewModel @Inject constructor(
        val networkPlanCache: NetworkPlanCache
) : ViewModel()
