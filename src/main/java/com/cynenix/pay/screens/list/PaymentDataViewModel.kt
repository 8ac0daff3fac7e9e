package com.cynenix.pay.screens.list

import androidx.lifecycle.MutableLiveData
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentData
import com.cynenix.pay.PaymentDataProfile
import com.cynenix.pay.models.MyDiscounts
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.Scheduler

/**
 * Holds three observable states for the payment list screen; each starts as a loading Resource, so
 * observers see loading before any fetch completes.
 */
class PaymentDataViewModel(
    @JvmField val paySdk: PaySdk,
    @JvmField val ioScheduler: Scheduler,
    @JvmField val mainScheduler: Scheduler
) : DisposableViewModel() {

    @JvmField
    val _paymentProfiles: MutableLiveData<Resource<PaymentData>> =
        MutableLiveData<Resource<PaymentData>>().apply { value = Resource.loading() }

    @JvmField
    val _discountBalances: MutableLiveData<Resource<MyDiscounts>> =
        MutableLiveData<Resource<MyDiscounts>>().apply { value = Resource.loading() }

    @JvmField
    val _paymentProfile: MutableLiveData<Resource<PaymentDataProfile>> =
        MutableLiveData<Resource<PaymentDataProfile>>().apply { value = Resource.loading() }

    /**
     * Each call makes a new event, so callers observe only this PIN attempt's outcome.
     */
    fun createPin(pin: String): SingleLiveEvent<Resource<Unit>> {
        val result = SingleLiveEvent<Resource<Unit>>()
        // Set before subscribing, so loading is always the first value.
        result.value = Resource.loading()
        val disposable = paySdk.createPin(pin)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                {
                    result.value = Resource.success()
                },
                { result.value = Resource.error(it) }
            )
        autoDispose(disposable)
        return result
    }

    fun refresh() {
        // Keeps the last loaded data during the reload so the list stays visible; it is null
        // before the first success.
        _paymentProfiles.value = Resource.loading(_paymentProfiles.value?.data)

        val disposable = paySdk.paymentData
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { _paymentProfiles.value = Resource.success(it) },
                { _paymentProfiles.value = Resource.error(it, _paymentProfiles.value?.data) }
            )

        autoDispose(disposable)
    }
}
