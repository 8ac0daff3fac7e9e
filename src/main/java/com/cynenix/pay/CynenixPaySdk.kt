/*
 * Implements PaySdk by forwarding each call to PayApiService, or to PaymentServiceProvider for
 * payment profile creation and Google Pay, and attaching analytics through EventTracking and
 * Houston. Most methods return the service's Single or Completable with a doOnSuccess,
 * doOnComplete or doOnEvent hook, so tracking runs only when a subscriber receives that result,
 * and nothing runs until the caller subscribes. Threading is left to the caller, except for the
 * pin check chained inside createPaymentProfile. The class holds no state beyond the two injected
 * services.
 */
package com.cynenix.pay

import android.annotation.SuppressLint
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.cynenix.eventtracking.EventTracking
import com.cynenix.pay.models.BalanceDetails
import com.cynenix.pay.models.DiscountBalance
import com.cynenix.pay.models.DownloadLink
import com.cynenix.pay.models.MyBalances
import com.cynenix.pay.models.MyDiscounts
import com.cynenix.pay.models.PaymentProfileCreator
import com.cynenix.pay.models.PinCheckRequest
import com.cynenix.pay.models.RedeemCouponRequest
import com.cynenix.pay.models.RedirectAfterDeeplink
import com.cynenix.pay.models.SetPinRequest
import com.cynenix.tracking.Houston
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.math.RoundingMode
import java.text.DecimalFormat

class CynenixPaySdk(private val apiService: PayApiService, private val paymentServiceProvider: PaymentServiceProvider) : PaySdk {

    /**
     * Records the number of payment profiles both as Houston custom dimension 2 and as a profile
     * attribute, so three profiles give the string "3".
     */
    override fun getPaymentData() = apiService.getPaymentData().doOnSuccess {
        val count = it.paymentProfiles.count()
        Houston.setCustomDimension(2, count.toString())
        Houston.setProfileAttribute("Amount of payment profiles", "" + count)
    }!!

    /**
     * Reduces the response to its hasPin flag and logs it under the same event name that
     * isPinValid uses.
     */
    override fun isPinExisting() = apiService.isPinExisting().map { it.hasPin }.doOnSuccess {
        EventTracking.createEvent("Payment is pin valid")
                .with("Pin valid", "" + it)
                .track()
    }!!

    override fun getMyDiscounts() = apiService.getMyDiscounts().doOnSuccess {
        EventTracking.createEvent("Discounts fetched")
                .track()
    }!!

    override fun getCredits(id: String): Single<BalanceDetails> = apiService.getCredits(id)

    override fun getDownloadLink(type: String, id: String): Single<DownloadLink> = apiService.getDownloadLink(type, id)

    /**
     * The pattern "#0.00" keeps at least one integer digit and exactly two decimals, so 5 with
     * "EUR" gives "5.00 EUR" and 0.5 gives "0.50". DecimalFormat rounds HALF_EVEN by default, so
     * 2.125 gives "2.12". The decimal separator follows the default locale.
     */
    override fun formatAmountToString(amount: Number, currency: String) : String = "${DecimalFormat("#0.00").format(amount)} $currency"

    override fun getInvoices(id: String): Single<BalanceDetails> = apiService.getInvoices(id)

    override fun myBalances(nextPage: String?): Single<MyBalances> = apiService.getMyBalances(nextPage)

    /**
     * address.id!! throws when this method is called, before any Single exists, if the address has
     * no id.
     */
    override fun updateAddress(address: Address) = apiService.updateAddress(address.id!!, address).doOnSuccess {
        EventTracking.createEvent("Payment profile fetched")
                .track()
    }!!

    /**
     * The address is created first, then its returned id is linked to the profile with
     * discountable left null. If the creation call fails, the link call never runs. If the link
     * call fails, this method does not delete the created address.
     */
    override fun createAddress(paymentProfileId: String, address: Address) =
            apiService.createAddress(address)
                    .flatMap { apiService.updatePaymentProfile(
                        PaymentProfileUpdateRequest(it.id, null),
                        paymentProfileId)
                    }
                    .doOnSuccess { paymentProfileApiResponse ->
                EventTracking.createEvent("Payment address added")
                        .with("Type", paymentProfileApiResponse.paymentMethod.type)
                        .track()
            }!!

    /**
     * Sends only the discountable flag, with addressId null, to the same profile update endpoint
     * that createAddress uses.
     */
    override fun updateDiscountable(paymentProfileId: String, discountable: Boolean): Single<PaymentProfileApiResponse> = apiService.updatePaymentProfile(
            PaymentProfileUpdateRequest(
                    addressId = null,
                    discountable = discountable
            ), paymentProfileId)
            .doOnSuccess { EventTracking.createEvent("Payment update discountable").track() }!!

    override fun removeAddress(paymentProfileId: String): Completable =
            apiService.removeAddressFromProfile(paymentProfileId)
                    .doOnComplete {
                        EventTracking.createEvent("Payment address removed")
                            .track()
                    }!!

    override fun deletePaymentProfile(profileId: String): Completable =
            apiService.deletePaymentProfile(profileId)
                    .doOnComplete {
                        EventTracking.createEvent("Payment profile removed")
                            .track()
                    }!!

    /**
     * pin.toInt() runs eagerly, so a non-numeric pin throws NumberFormatException before any
     * Single is returned. Leading zeros are dropped, so "0123" is sent as 123.
     */
    override fun isPinValid(pin: String): Single<Boolean> =
            apiService.isPinValid(PinCheckRequest(pin.toInt()))
                    .map { it.checkResult }
                    .doOnSuccess {
                        EventTracking.createEvent("Payment is pin valid")
                            .with("Pin valid", "" + it)
                            .track()
                    }!!

    /**
     * setPin yields a raw Response, so a non-2xx status is turned into an HttpException error.
     * This keeps doOnComplete from tracking a rejected pin.
     */
    override fun createPin(pin: String): Completable =
            apiService.setPin(SetPinRequest(pin.toInt()))
                    .flatMapCompletable { if (it.isSuccessful) Completable.complete() else Completable.error(HttpException(it)) }
                    .doOnComplete {
                        EventTracking.createEvent("Payment create pin")
                            .track()
                    }!!

    /**
     * The deeplink Uri is sent as a string inside RedirectAfterDeeplink.
     */
    override fun requestPinResetEmail(targetDeeplinkUri: Uri): Completable =
            apiService.requestPinResetEmail(RedirectAfterDeeplink(targetDeeplinkUri.toString()))
                    .doOnComplete {
                        EventTracking.createEvent("Payment request pin reset")
                            .track()
                    }!!

    override fun getPaymentOptions(creditor: String?) : Single<PaymentOptions> = apiService.getPaymentOptions(creditor)
            .doOnSuccess {
                EventTracking.createEvent("Payment profiles fetched")
                    .track()
            }!!

    override fun getPaymentDataProfile(id: String) : Single<PaymentDataProfile> = apiService.getPaymentDataProfile(id)
            .map { it.paymentProfile }
            .doOnSuccess {
                EventTracking.createEvent("Payment profile fetched")
                        .track()
            }!!

    /**
     * doOnEvent runs on both success and error. It tracks "Valid" when a balance arrives and
     * "Invalid" only on an HTTP 422. Network failures and other status codes are not tracked, and
     * the error still reaches the subscriber unchanged.
     */
    @SuppressLint("CheckResult")
    override fun redeemCoupon(coupon: String): Single<DiscountBalance> {

        val redeemCouponResponseSingle = this.apiService.redeemCoupon(RedeemCouponRequest(coupon))
        return redeemCouponResponseSingle.map { it.discountBalance }
            .doOnEvent { discountBalance, throwable ->
                val isCouponInvalid = throwable is HttpException && throwable.code() == 422
                
                // On success throwable is null, and on error discountBalance is null, so exactly
                // one of the two branches applies.
                if (discountBalance != null || isCouponInvalid) {
                    val event = EventTracking.createEvent("Promo code entered")
                    val isValidCoupon = discountBalance != null

                    event.with("Validity", if (isValidCoupon) "Valid" else "Invalid")
                    event.with("Code", coupon)

                    if (isValidCoupon) {
                        // Rounds HALF_UP to two places, so an amount of 4.005 is logged as "4.01".
                        event.with("Value", discountBalance!!.amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                    }

                    event.track()
                }
            }

        }

    /**
     * After the provider creates the profile and its method type is tracked, the result is
     * replaced by isPinExisting. The returned Boolean therefore reports whether a pin exists, not
     * whether creation succeeded. That check runs on the io scheduler and is observed on the main
     * thread, so downstream operators also run on the main thread.
     */
    override fun createPaymentProfile(activity: AppCompatActivity, profile: PaymentProfileCreator): Single<Boolean> {
        return paymentServiceProvider.createPaymentProfile(activity, profile, apiService)
                .doOnSuccess {
                    EventTracking.createEvent("Payment profile added")
                            .with("Type", it.paymentMethod.type)
                            .track()
                }
                .flatMap { isPinExisting().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                }
    }


    /**
     * Passes the provider's token string through unchanged and tracks "Google pay used" only when
     * a token is emitted.
     */
    override fun createGooglePayToken(activity: AppCompatActivity, totalPrice: String, currencyCode: String,googleMerchantId: String?): Single<String> {
        return paymentServiceProvider.createGooglePayToken(activity, totalPrice, currencyCode, googleMerchantId).doOnSuccess {
            EventTracking.createEvent("Google pay used").track()
        }
    }

}
