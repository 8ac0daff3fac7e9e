/*
 * Public interface of the payment SDK, covering payment data, profiles, PINs, addresses, Google
 * Pay tokens and discounts. Its types are simpler than those of PayApiService: PIN checks yield
 * plain Booleans, and a profile lookup yields PaymentDataProfile, not the wrapper the service
 * returns. Every call is asynchronous, returning a Single or a Completable, so callers subscribe
 * to trigger the work.
 */
package com.cynenix.pay

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.cynenix.pay.models.BalanceDetails
import com.cynenix.pay.models.DiscountBalance
import com.cynenix.pay.models.DownloadLink
import com.cynenix.pay.models.MyBalances
import com.cynenix.pay.models.MyDiscounts
import com.cynenix.pay.models.PaymentProfileCreator

import io.reactivex.Completable
import io.reactivex.Single

interface PaySdk {

    fun getPaymentData(): Single<PaymentData>

    fun getPaymentDataProfile(id: String): Single<PaymentDataProfile>

    fun getDownloadLink(type: String, id: String): Single<DownloadLink>

    fun getCredits(id: String): Single<BalanceDetails>

    fun getInvoices(id: String): Single<BalanceDetails>

    fun getPaymentOptions(creditor: String?): Single<PaymentOptions>

    /**
     * Synchronous, unlike the other members, and it returns the formatted text directly.
     */
    fun formatAmountToString(amount: Number, currency: String): String

    fun isPinValid(pin: String): Single<Boolean>

    fun isPinExisting(): Single<Boolean>

    fun requestPinResetEmail(targetDeeplinkUri: Uri): Completable

    fun createPin(pin: String): Completable

    /**
     * Changes one flag of an existing profile, found by id, and emits the profile response.
     */
    fun updateDiscountable(paymentProfileId: String, discountable: Boolean): Single<PaymentProfileApiResponse>

    /**
     * Takes an AppCompatActivity and emits a Boolean, not the created profile.
     */
    fun createPaymentProfile(
        activity: AppCompatActivity,
        profile: PaymentProfileCreator
    ): Single<Boolean>

    /**
     * Also needs an activity; the merchant id may be null.
     */
    fun createGooglePayToken(
        activity: AppCompatActivity,
        totalPrice: String,
        currencyCode: String,
        googleMerchantId: String?
    ): Single<String>

    fun updateAddress(address: Address): Single<Address>

    /**
     * The address is attached to the profile given by id, and the emitted value is the profile
     * response, not the address.
     */
    fun createAddress(paymentProfileId: String, address: Address): Single<PaymentProfileApiResponse>

    fun removeAddress(paymentProfileId: String): Completable

    fun deletePaymentProfile(profileId: String): Completable

    /**
     * Emits a DiscountBalance, while the service's coupon call replies with RedeemCouponResponse.
     */
    fun redeemCoupon(coupon: String): Single<DiscountBalance>

    fun getMyDiscounts(): Single<MyDiscounts>

    /**
     * The first page without [nextPage], then the page that the previous one names.
     */
    fun myBalances(nextPage: String? = null): Single<MyBalances>
}
