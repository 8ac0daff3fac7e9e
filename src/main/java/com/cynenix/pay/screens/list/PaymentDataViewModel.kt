/*
 * Holds the payment data screen's state as LiveData of Resource and runs PaySdk calls on
 * ioScheduler, delivering results on mainScheduler. Three long-lived streams (the profile list,
 * the discount balances and a single profile) start as loading and are refilled by their refresh
 * methods. Those methods carry the previous data through loading, and the profile list and the
 * other two also carry it through failure. Each write operation instead returns a new
 * SingleLiveEvent set to loading, which handler classes in this package then fill. The success
 * handlers for updates, deletes and PayPal creation also call refresh. Every subscription is
 * handed to autoDispose.
 */
package com.cynenix.pay.screens.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.pay.Address
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentData
import com.cynenix.pay.PaymentDataProfile
import com.cynenix.pay.models.MyDiscounts
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * ioScheduler runs the SDK work, and mainScheduler is where every handler and lambda below sets
 * LiveData values, so it has to be the main thread for those setValue calls to be allowed.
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

    val paymentProfiles: LiveData<Resource<PaymentData>> get() = _paymentProfiles

    val discountBalances: LiveData<Resource<MyDiscounts>> get() = _discountBalances

    val paymentProfile: LiveData<Resource<PaymentDataProfile>> get() = _paymentProfile

    fun refreshPaymentProfile(id: String) {
        // Loading carries the last data forward, so a profile fetched earlier stays readable while
        // id is fetched again; on the first call that data is null.
        _paymentProfile.value = Resource.loading(_paymentProfile.value?.data)
        autoDispose(paySdk.getPaymentDataProfile(id)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(RefreshPaymentProfileConsumer(this), RefreshPaymentProfileErrorConsumer(this)))
    }

    fun refreshDiscountBalances() {
        _discountBalances.value = Resource.loading(_discountBalances.value?.data)
        autoDispose(paySdk.getMyDiscounts()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(RefreshDiscountBalancesConsumer(this), RefreshDiscountBalancesErrorConsumer(this)))
    }

    fun updateDiscountable(id: String, discountable: Boolean): LiveData<Resource<Unit>> {
        val update = SingleLiveEvent<Resource<Unit>>().apply { value = Resource.loading() }
        // On success the event is set to success and the whole payment data list is reloaded
        // through refresh; on failure only the error is reported.
        autoDispose(paySdk.updateDiscountable(id, discountable)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(UpdateDiscountableConsumer(this, update), UpdateDiscountableErrorConsumer(update)))
        return update
    }

    fun deletePaymentProfile(id: String): LiveData<Resource<Unit>> {
        val delete = SingleLiveEvent<Resource<Unit>>().apply { value = Resource.loading() }
        autoDispose(paySdk.deletePaymentProfile(id)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(DeletePaymentProfileAction(this, delete), DeletePaymentProfileErrorConsumer(delete)))
        return delete
    }

    /**
     * An address with an id is changed in place; a new one is created and set on the profile.
     */
    fun updateOrCreateAddress(paymentProfileId: String, address: Address): LiveData<Resource<Unit>> {
        val update = SingleLiveEvent<Resource<Unit>>().apply { value = Resource.loading() }
        // For example, an address with id "a1" calls updateAddress(address) and paymentProfileId
        // goes unused; a null id calls createAddress(paymentProfileId, address). Typing the
        // request as Single<out Any> lets both results share one handler.
        val request: Single<out Any> =
            if (address.id != null) paySdk.updateAddress(address) else paySdk.createAddress(paymentProfileId, address)
        autoDispose(request
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(UpdateOrCreateAddressConsumer(this, update), UpdateOrCreateAddressErrorConsumer(update)))
        return update
    }

    fun deleteAddress(paymentProfileId: String): LiveData<Resource<Unit>> {
        val delete = SingleLiveEvent<Resource<Unit>>().apply { value = Resource.loading() }
        // removeAddress is called with the payment profile id, not an address id, and finishes
        // without a value, which is why its success handler is an Action.
        autoDispose(paySdk.removeAddress(paymentProfileId)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(DeleteAddressAction(this, delete), DeleteAddressErrorConsumer(delete)))
        return delete
    }

    /**
     * Runs the provider's profile creation; the result is whether a PIN exists already.
     */
    fun createPayPalProfile(creation: Single<Boolean>): LiveData<Resource<Boolean>> {
        val create = SingleLiveEvent<Resource<Boolean>>().apply { value = Resource.loading() }
        // The caller builds creation; this method only schedules it and sends the Boolean to the
        // handlers.
        autoDispose(creation
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(CreatePayPalProfileConsumer(this, create), CreatePayPalProfileErrorConsumer(create)))
        return create
    }

    fun createPin(pin: String): SingleLiveEvent<Resource<Unit>> {
        val result = SingleLiveEvent<Resource<Unit>>()
        result.value = Resource.loading()
        // Unlike the other write operations, the handlers here are inline lambdas, and success
        // does not call refresh.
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

    /**
     * Called directly and from the success handlers of the write operations, so each successful
     * change leads to a fresh fetch of the list.
     */
    fun refresh() {
        _paymentProfiles.value = Resource.loading(_paymentProfiles.value?.data)

        val disposable = paySdk.getPaymentData()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { _paymentProfiles.value = Resource.success(it) },
                { _paymentProfiles.value = Resource.error(it, _paymentProfiles.value?.data) }
            )

        autoDispose(disposable)
    }
}
