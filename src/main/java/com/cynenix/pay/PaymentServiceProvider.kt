package com.cynenix.pay

import androidx.appcompat.app.AppCompatActivity
import com.cynenix.pay.models.PaymentProfileCreator
import io.reactivex.Single

/**
 * Interface defining the responsibilities of a payment service provider.
 *
 * This can be used to provide different payment methods such as Braintree, Google Pay, or custom solutions.
 */
interface PaymentServiceProvider {
  /**
   * Create a payment profile with the payment service provider.
   *
   * @param activity The [AppCompatActivity] to use for the payment service.
   * @param profileCreator The [PaymentProfileCreator] with the required data to create a profile.
   * @param payApiService The [PayApiService] to use for creating the payment profile.
   */
  fun createPaymentProfile(
    activity: AppCompatActivity,
    profileCreator: PaymentProfileCreator,
    payApiService: PayApiService
  ): Single<PaymentProfileApiResponse>

  /**
   * Create a Google Pay payment method token.
   *
   * @param activity The [AppCompatActivity] to use for the payment service.
   * @param totalPrice The total price of the transaction, as a string.
   * @param currencyCode The currency code to use.
   * @param googleMerchantId The Google Merchant ID to use.
   */
  fun createGooglePayToken(
    activity: AppCompatActivity,
    totalPrice: String,
    currencyCode: String,
    googleMerchantId: String?,
  ): Single<String>

  /**
   * Get the set of payment methods supported by this payment service provider.
   */
  fun supportedPaymentMethods(): Set<String>
}
