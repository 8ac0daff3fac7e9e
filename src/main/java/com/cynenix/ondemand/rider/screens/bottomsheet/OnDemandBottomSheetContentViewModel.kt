/*
 * Exposes service information to the bottom sheet as LiveData built over the injected
 * InformationService, and keeps the rider SDK reachable through a public property.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet

import androidx.lifecycle.LiveData

import com.cynenix.ondemand.rider.network.OnDemandRiderSdk
import com.cynenix.ondemand.rider.service.information.InformationService
import com.cynenix.ondemand.rider.service.information.InformationServiceLiveData
import com.cynenix.ondemand.rider.service.information.ServiceInformation
import com.cynenix.tools.DisposableViewModel

class OnDemandBottomSheetContentViewModel(
    informationService: InformationService,
    val sdk: OnDemandRiderSdk
) : DisposableViewModel() {

    /**
     * Created once when the view model is built, so every observer of this view model shares the
     * same LiveData instance.
     */
    val serviceInformation: LiveData<ServiceInformation> = InformationServiceLiveData(informationService)

}
