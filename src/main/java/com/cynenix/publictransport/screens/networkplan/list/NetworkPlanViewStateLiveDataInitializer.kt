/*
 * Creates an empty MutableLiveData for the list view state. Its value starts as null.
 */
package com.cynenix.publictransport.screens.networkplan.list

import androidx.lifecycle.MutableLiveData

object NetworkPlanViewStateLiveDataInitializer : () -> MutableLiveData<NetworkPlanListViewState> {
    override fun invoke(): MutableLiveData<NetworkPlanListViewState> {
        return MutableLiveData()
    }
}
