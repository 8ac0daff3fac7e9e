/*
 * Retrofit declaration of the payment, PIN, address and discount HTTP endpoints, each marked
 * @Authenticated. Calls that return data are Singles; calls with no useful reply body are
 * Completables. Paths fall under three roots: pay/v1/my for the user's payment data,
 * user/v1/users/me/pin for the PIN, and pay/discounts/v1 for discounts and coupons. Values marked
 * @Path are put into the URL, @Query values become query parameters, and @Body values are
 * serialized as the request body by the converter that the Retrofit instance is built with.
 */
package com.cynenix.pay

import com.dallavan.retroauth.Authenticated
import com.cynenix.pay.models.BalanceDetails
import com.cynenix.pay.models.ContentEnvelope
import com.cynenix.pay.models.DiscountBalance
import com.cynenix.pay.models.DownloadLink
import com.cynenix.pay.models.MyBalances
import com.cynenix.pay.models.MyDiscounts
import com.cynenix.pay.models.PinCheckRequest
import com.cynenix.pay.models.PinCheckResponse
import com.cynenix.pay.models.PinExistsResponse
import com.cynenix.pay.models.RedeemCouponRequest
import com.cynenix.pay.models.RedeemCouponResponse
import com.cynenix.pay.models.RedirectAfterDeeplink
import com.cynenix.pay.models.SetPinRequest

import io.reactivex.Completable
import io.reactivex.Single

import kotlin.Unit

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PayApiService {

    @Authenticated
    @GET("pay/v1/my/payment-data")
    fun getPaymentData(): Single<PaymentData>

    /**
     * The id is inserted into the URL, so id "42" requests
     * pay/v1/my/payment-data/payment-profiles/42.
     */
    @Authenticated
    @GET("pay/v1/my/payment-data/payment-profiles/{id}")
    fun getPaymentDataProfile(@Path("id") id: String): Single<PaymentDataProfileWrapper>

    @Authenticated
    @POST("pay/v1/my/payment-profiles")
    fun createPaymentProfile(@Body profileRequest: PaymentProfileCreateRequest):
        Single<PaymentProfileApiResponse>

    /**
     * The profile to update is named by the path id, and the new values come from the body.
     */
    @Authenticated
    @PUT("pay/v1/my/payment-profiles/{id}")
    fun updatePaymentProfile(
        @Body profileRequest: PaymentProfileUpdateRequest,
        @Path("id") id: String
    ): Single<PaymentProfileApiResponse>

    @Authenticated
    @DELETE("pay/v1/my/payment-profiles/{id}")
    fun deletePaymentProfile(@Path("id") id: String): Completable

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null page asks for the first
     * page.
     */
    @Authenticated
    @GET("pay/v1/my/balances")
    fun getMyBalances(@Query("page") page: String?): Single<MyBalances>

    /**
     * A null creditor drops the query parameter and the request goes to the plain payment-options
     * path.
     */
    @Authenticated
    @GET("pay/v1/my/payment-options")
    fun getPaymentOptions(@Query("creditor") creditor: String?): Single<PaymentOptions>

    /**
     * Both segments come from the caller, so type "x" and id "7" give pay/v1/my/x/7/document.
     */
    @Authenticated
    @GET("pay/v1/my/{type}/{id}/document")
    fun getDownloadLink(
        @Path("type") type: String,
        @Path("id") id: String
    ): Single<DownloadLink>

    /**
     * Credits and invoices share the BalanceDetails reply type but use different paths.
     */
    @Authenticated
    @GET("pay/v1/my/credits/{id}")
    fun getCredits(@Path("id") id: String): Single<BalanceDetails>

    @Authenticated
    @GET("pay/v1/my/invoices/{id}")
    fun getInvoices(@Path("id") id: String): Single<BalanceDetails>

    /**
     * The PIN is sent in a POST body, not in the URL.
     */
    @Authenticated
    @POST("user/v1/users/me/pin/verify")
    fun isPinValid(@Body pin: PinCheckRequest): Single<PinCheckResponse>

    @Authenticated
    @GET("user/v1/users/me/pin/exists")
    fun isPinExisting(): Single<PinExistsResponse>

    /**
     * This returns Response<Unit> rather than Completable so callers can inspect the HTTP status.
     * A non-2xx reply arrives as a Response instead of an error, which createPin turns into one.
     */
    @Authenticated
    @PUT("user/v1/users/me/pin")
    fun setPin(@Body pin: SetPinRequest): Single<Response<Unit>>

    /**
     * The deep link in the body is the target for the reset flow, and the reply body is ignored.
     */
    @Authenticated
    @POST("user/v1/users/me/pin/reset")
    fun requestPinResetEmail(@Body deepLink: RedirectAfterDeeplink): Completable

    /**
     * The address id is in the path, and the reply is the address as stored by the server.
     */
    @Authenticated
    @PUT("pay/v1/my/addresses/{addressId}")
    fun updateAddress(@Path("addressId") addressId: String, @Body address: Address): Single<Address>

    @Authenticated
    @POST("pay/v1/my/addresses")
    fun createAddress(@Body address: Address): Single<Address>

    /**
     * Only the profile's address link is removed; the profile itself uses the DELETE at
     * payment-profiles/{id}.
     */
    @Authenticated
    @DELETE("pay/v1/my/payment-profiles/{id}/address")
    fun removeAddressFromProfile(@Path("id") id: String): Completable

    /**
     * The list of discount balances arrives wrapped in a ContentEnvelope.
     */
    @Authenticated
    @GET("pay/discounts/v1/my/discount-balances")
    fun getDiscountBalances(): Single<ContentEnvelope<List<DiscountBalance>>>

    @Authenticated
    @POST("pay/discounts/v1/coupons")
    fun redeemCoupon(@Body request: RedeemCouponRequest): Single<RedeemCouponResponse>

    @Authenticated
    @GET("pay/discounts/v1/my/discounts")
    fun getMyDiscounts(): Single<MyDiscounts>
}
