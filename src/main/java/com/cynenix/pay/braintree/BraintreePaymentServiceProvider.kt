/*
 * Each operation first fetches a client token from BraintreePaySdk, then runs a task built around
 * that token as the source of Single.create. Profile creation gives BraintreeProfileCreationTask
 * the token, the verification amount, the caller's API service and both schedulers. Google Pay
 * creation gives GooglePayTokenCreationTask the price, currency, merchant id and a debug flag.
 */
package com.cynenix.pay.braintree

import androidx.appcompat.app.AppCompatActivity
import com.cynenix.network.Version
import com.cynenix.pay.PayApiService
import com.cynenix.pay.PaymentProfileApiResponse
import com.cynenix.pay.PaymentServiceProvider
import com.cynenix.pay.models.PaymentProfileCreator
import io.reactivex.Scheduler
import io.reactivex.Single

class BraintreePaymentServiceProvider(
  private val ioScheduler: Scheduler,
  private val mainScheduler: Scheduler,
  private val braintreePaySdk: BraintreePaySdk,
  private val version: Version
) : PaymentServiceProvider {

  override fun supportedPaymentMethods(): Set<String> {
    return setOf("paypal", "credit_card")
  }

  override fun createPaymentProfile(
    activity: AppCompatActivity,
    profileCreator: PaymentProfileCreator,
    payApiService: PayApiService
  ): Single<PaymentProfileApiResponse> {
    return braintreePaySdk.getBraintreeClientToken()
      .flatMap { tokenApiResponse ->
        Single.create(
          BraintreeProfileCreationTask(
            activity,
            tokenApiResponse.clientToken,
            tokenApiResponse.verificationAmount,
            profileCreator,
            payApiService,
            ioScheduler,
            mainScheduler
          )
        )
      }
  }

  override fun createGooglePayToken(
    activity: AppCompatActivity,
    totalPrice: String,
    currencyCode: String,
    googleMerchantId: String?
  ): Single<String> {
    return braintreePaySdk.getBraintreeClientToken()
      .flatMap { tokenApiResponse ->
        val debugMode = version.isReleaseBuild().not() || version.isLocalVersion()

        val task = GooglePayTokenCreationTask(
          activity,
          tokenApiResponse.clientToken,
          totalPrice,
          currencyCode,
          googleMerchantId,
          debugMode
        )

        // The task's result is delivered on the io scheduler. On dispose, the task is removed from
        // its fragment's listeners so it gets no callbacks after unsubscription.
        Single.create<String>(task)
          .observeOn(ioScheduler)
          .doOnDispose { task.braintreeFragment.removeListener(task) }
      }
  }
}
