package com.cynenix.pay.braintree

import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.GooglePayment
import com.braintreepayments.api.exceptions.BraintreeException
import com.braintreepayments.api.exceptions.ErrorWithResponse
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.BraintreeResponseListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.GooglePaymentRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.cynenix.pay.screens.create.GooglePayException
import com.cynenix.pay.screens.create.GooglePayNotSupportedException
import com.cynenix.pay.screens.create.PayAuthenticationException
import com.cynenix.pay.screens.create.PayCancelException
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.net.UnknownHostException

class GooglePayTokenCreationTask(
   activity: AppCompatActivity,
   clientToken: String,
   val totalPrice: String,
   val currencyCode: String,
   val googleMerchantId: String?,
   val isDebug: Boolean
) : SingleOnSubscribe<String>,
   PaymentMethodNonceCreatedListener, BraintreeErrorListener, BraintreeCancelListener {

   /**
    * Bound to the given activity and client token; it sends nonce, error and cancel callbacks to
    * the listener added in init.
    */
   val braintreeFragment: BraintreeFragment = BraintreeFragment.newInstance(activity, clientToken)
   /**
    * Stays null until the readiness check succeeds, so the safe calls drop any callback that
    * arrives before a payment request starts.
    */
   private var emitter: SingleEmitter<String>? = null

   init {
      braintreeFragment.addListener(this)
   }

   override fun onCancel(requestCode: Int) {
      // A user cancel reaches the subscriber as a PayCancelException error, not as a success.
      emitter?.onError(PayCancelException())
   }

   override fun onError(error: Exception) {
      // Branch order matters: the check for the "Error Processing PARes" message must come before
      // the general BraintreeException branch. For example, that message gives
      // PayAuthenticationException, while any other BraintreeException becomes
      // UnknownHostException.
      val errorCause = when {
         error is ErrorWithResponse -> GooglePayException()
         error is BraintreeException && error.message == "Error Processing PARes" -> PayAuthenticationException()
         error is BraintreeException -> UnknownHostException()
         else -> error
      }

      errorCause?.let {
         emitter?.onError(it)
      }
   }

   override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
      emitter?.onSuccess("GooglePay://${paymentMethodNonce.nonce}")
   }

   override fun subscribe(singleEmitter: SingleEmitter<String>) {
      // The emitter is only passed to the readiness callback here; it is not stored yet.
      GooglePayment.isReadyToPay(
         braintreeFragment,
         isReadyCallback(singleEmitter)
      )
   }

   private fun isReadyCallback(singleEmitter: SingleEmitter<String>) =
      BraintreeResponseListener<Boolean> {
         if (it) {
            // This is the only place the emitter is stored, so later listener callbacks can reach
            // the subscriber only after readiness is confirmed.
            emitter = singleEmitter

            val googlePaymentRequest = GooglePaymentRequest()
               .transactionInfo(
                  TransactionInfo.newBuilder()
                     .setTotalPrice(totalPrice)
                     .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_ESTIMATED)
                     .setCurrencyCode(currencyCode)
                     .build()
               )
               .billingAddressRequired(false)
               .shippingAddressRequired(false)
               .googleMerchantId(googleMerchantId)
               .environment(if (isDebug) "TEST" else "PRODUCTION")

            GooglePayment.requestPayment(braintreeFragment, googlePaymentRequest)
         } else {
            // The error goes through the parameter directly, because the emitter field has not
            // been set on this path.
            singleEmitter.onError(GooglePayNotSupportedException())
         }
      }

   companion object
}
