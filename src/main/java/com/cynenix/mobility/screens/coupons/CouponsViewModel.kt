/*
 * Loads the user's discounts and redeems coupon codes through PaySdk, subscribing on the io
 * scheduler and delivering on the main thread. Results land in two LiveData holding Resource
 * values. _coupons starts as loading, and refresh carries the last data through loading and error
 * states. Redemption outcomes reach _enterCoupon through the two consumer classes, which write
 * back into this model. Each subscription is passed to autoDispose.
 */
package com.cynenix.mobility.screens.coupons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.network.errors.CynenixHttpException
import com.cynenix.pay.PaySdk
import com.cynenix.pay.models.MyDiscounts
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponsViewModel(private val paySdk: PaySdk) : DisposableViewModel() {
    private val moshi: Moshi by lazy(LazyThreadSafetyMode.NONE) {
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    val _coupons = MutableLiveData<Resource<MyDiscounts>>()

    val _enterCoupon = MutableLiveData<Resource<Unit>>()

    val enterCoupon: LiveData<Resource<Unit>> = _enterCoupon

    init {
        _coupons.value = Resource.loading()
    }

    /**
     * Tries to parse server-provided error code from the exception
     */
    fun errorCode(cause: Throwable): String? {
        // Only CynenixHttpException messages are read as a JSON BackendError body; anything else,
        // or a null message, gives null.
        if (cause is CynenixHttpException) {
            // The exception message itself is parsed as a BackendError JSON body, and its code
            // field is returned.
            return cause.localizedMessage?.let { errorFromServer ->
                moshi.adapter(BackendError::class.java).fromJson(errorFromServer)?.code
            }
        }
        return null
    }

    /**
     * Redeems a coupon code; enterCoupon tells the outcome.
     */
    fun redeemCoupon(code: String) {
        // Set before subscribing so observers see the pending state at once, even before the io
        // work starts.
        _enterCoupon.value = Resource.loading()
        autoDispose(paySdk.redeemCoupon(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RedeemCouponSuccessConsumer(this), RedeemCouponErrorConsumer(this))
        )
    }

    /**
     * Reloads the discounts
     */
    fun refresh() {
        // Passing the current data keeps the list filled while the reload runs.
        _coupons.value = Resource.loading(_coupons.value?.data)
        autoDispose(paySdk.getMyDiscounts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _coupons.value = Resource.success(it)
            }, {
                // Keeps the last loaded discounts alongside the error, so a failed refresh does
                // not clear the screen.
                _coupons.value = Resource.error(it, _coupons.value?.data)
            })
        )
    }
}
