/*
 * Creates a payment profile from either a PayPal billing agreement or card details, exposed as a
 * Single. When subscribed, it stores the emitter and starts Braintree tokenization through the
 * fragment. The fragment reports back to this object's nonce, error and cancel callbacks. A card
 * nonce without liability shift first goes through one 3DS verification, whose nonce comes back
 * through the same callback. The final nonce is posted to the pay API, and the API response or a
 * mapped error goes to the stored emitter, so callbacks that arrive before subscribe do nothing.
 */
package com.cynenix.pay.braintree

import android.annotation.SuppressLint

import androidx.appcompat.app.AppCompatActivity

import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.ThreeDSecure
import com.braintreepayments.api.exceptions.BraintreeException
import com.braintreepayments.api.exceptions.ErrorWithResponse
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.interfaces.ThreeDSecureLookupListener
import com.braintreepayments.api.models.CardBuilder
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.ThreeDSecureLookup
import com.braintreepayments.api.models.ThreeDSecureRequest
import com.cynenix.pay.PayApiService
import com.cynenix.pay.PaymentProfileApiResponse
import com.cynenix.pay.PaymentProfileCreateRequest
import com.cynenix.pay.models.CreditCardProfileCreator
import com.cynenix.pay.models.PaymentProfileCreator
import com.cynenix.pay.screens.create.PayAuthenticationException
import com.cynenix.pay.screens.create.PayCancelException
import com.cynenix.pay.screens.create.PayCardNumberInvalidException
import com.cynenix.pay.screens.create.PayWrongCVVException
import com.cynenix.pay.screens.create.PayWrongCardTypeException

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import io.reactivex.Scheduler
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.net.UnknownHostException

/**
 * The API call is made on ioScheduler and its result is delivered on mainScheduler.
 */
class BraintreeProfileCreationTask(
  activity: AppCompatActivity,
  clientToken: String,
  private val verificationAmount: BraintreeVerificationAmount,
  private val profileCreator: PaymentProfileCreator,
  private val payApiService: PayApiService,
  private val ioScheduler: Scheduler,
  private val mainScheduler: Scheduler
) : PaymentMethodNonceCreatedListener, BraintreeErrorListener, BraintreeCancelListener, SingleOnSubscribe<PaymentProfileApiResponse> {

  /**
   * Built lazily on the first ErrorWithResponse; despite its name it holds the error-response
   * adapter, not a Moshi instance.
   */
  private val moshi by lazy {
    Moshi
      .Builder()
      .apply {
        add(KotlinJsonAdapterFactory())

      }
      .build()
      .let { moshi -> BraintreeErrorResponseJsonAdapter(moshi) }
  }

  /**
   * Created during construction and registered for all three callback types on this task; the
   * listener is removed when the Single is disposed.
   */
  val fragment = BraintreeFragment.newInstance(activity, clientToken).apply {
    addListener(this@BraintreeProfileCreationTask)
  }

  /**
   * Null until subscribe, and every use of it is null-safe, so earlier callbacks are dropped.
   */
  private var emitter: SingleEmitter<PaymentProfileApiResponse>? = null

  /**
   * Set once 3DS has started, so the nonce that it returns is not sent through it again.
   */
  private var threeDSecureStarted = false

  @SuppressLint("CheckResult")
  override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
    // A card nonce without liability shift goes through 3DS first, once, and the verified nonce
    // comes back through this same callback. PayPal nonces go straight to profile creation.
    if (paymentMethodNonce is CardNonce && !paymentMethodNonce.threeDSecureInfo.isLiabilityShifted
        && !threeDSecureStarted) {
      threeDSecureStarted = true
      // The BigDecimal amount goes in as its string form, so 1.00 becomes "1.00".
      val request = ThreeDSecureRequest()
          .amount(verificationAmount.amount.toString())
          .nonce(paymentMethodNonce.nonce)
          .versionRequested("2")

      val listener = object : ThreeDSecureLookupListener {
        override fun onLookupComplete(request: ThreeDSecureRequest?, lookup: ThreeDSecureLookup) {
          // Every lookup result continues straight to verification, with no check here.
          ThreeDSecure.continuePerformVerification(fragment, request, lookup)
        }
      }

      ThreeDSecure.performVerification(fragment, request, listener)
    } else {
      // The filter passes only when an emitter exists and is not disposed, because a null emitter
      // makes the comparison false; the takeUnless checks run again at delivery time.
      payApiService.createPaymentProfile(
          PaymentProfileCreateRequest(paymentMethod = BraintreePaymentMethodRequest(Braintree(paymentMethodNonce.nonce)))
      )
          .subscribeOn(ioScheduler)
          .observeOn(mainScheduler)
          .filter { emitter?.isDisposed == false }
          .subscribe(
              { emitter?.takeUnless { active -> active.isDisposed }?.onSuccess(it) },
              { emitter?.takeUnless { active -> active.isDisposed }?.onError(it) }
          )
    }
  }

  override fun onCancel(requestCode: Int) {
    // Any cancel of a Braintree flow ends the Single with PayCancelException.
    emitter?.onError(PayCancelException())
  }

  override fun onError(error: Exception) {
    if (error is ErrorWithResponse) {
      /*
         {
            "errors": [
              {
                "message": "Credit card type is not accepted by this merchant account.",
                "extensions": {
                "errorClass": "VALIDATION",
                "errorType": "user_error",
                "legacyCode": "81703",
                "inputPath": [
                  "input",
                  "creditCard",
                  "number"
                ]
              }
            }],
            "data": {
              "tokenizeCreditCard": null
            }
          }
       */
      val errorResponse = moshi.fromJson(error.errorResponse)

      // This most specific case (legacy code 81703 on input.creditCard.number) is checked first,
      // because the broader card-number case below would also match it.
      val wrongType = errorResponse?.errors
        ?.firstOrNull { error ->
          error.extensions.errorClass == "VALIDATION"
              && error.extensions.legacyCode == "81703"
              && error.extensions.inputPath[0] == "input"
              && error.extensions.inputPath[1] == "creditCard"
              && error.extensions.inputPath[2] == "number"
        }

      when {
        // The sample response above matches this case and ends in PayWrongCardTypeException.
        wrongType != null -> {
          emitter?.onError(PayWrongCardTypeException())
        }
        // Any other validation error on the card number, for example one with a different legacy
        // code, is reported as an invalid number.
        errorResponse?.errors?.firstOrNull { error ->
          error.extensions.errorClass == "VALIDATION"
              && error.extensions.inputPath[0] == "input"
              && error.extensions.inputPath[1] == "creditCard"
              && error.extensions.inputPath[2] == "number"
        } != null -> {
          emitter?.onError(PayCardNumberInvalidException())
        }
        errorResponse?.errors?.firstOrNull { error ->
          error.extensions.errorClass == "VALIDATION"
              && error.extensions.inputPath[0] == "input"
              && error.extensions.inputPath[1] == "creditCard"
              && error.extensions.inputPath[2] == "cvv"
        } != null -> {
          emitter?.onError(PayWrongCVVException())
        }
        else -> {
          // Responses that do not parse or match none of the paths keep the original exception.
          emitter?.onError(error)
        }
      }

    } else if (error is BraintreeException && "Error Processing PARes" == error.message) {
      // 3DS auth error
      emitter?.onError(PayAuthenticationException())
    } else if (error is BraintreeException) {
      // Any other Braintree exception is reported to the caller as UnknownHostException.
      emitter?.onError(UnknownHostException())
    } else {
      emitter?.onError(error)
    }
  }

  override fun subscribe(profileEmitter: SingleEmitter<PaymentProfileApiResponse>) {
    // Registered before the disposal check; RxJava runs this cancellable at once if the emitter is
    // already disposed, so the listener is still removed.
    profileEmitter.setCancellable { fragment.removeListener(this@BraintreeProfileCreationTask) }

    if (profileEmitter.isDisposed) return

    // Stored before starting a flow, so the callbacks that the flow triggers can find it.
    emitter = profileEmitter

    when (profileCreator.type) {
      PaymentProfileCreator.Type.PayPal -> {
        val payPalRequest = PayPalRequest().apply {
          billingAgreementDescription("cynenix")
        }

        PayPal.requestBillingAgreement(fragment, payPalRequest)
      }
      PaymentProfileCreator.Type.CreditCard -> {
        // Relies on a CreditCard type always being backed by CreditCardProfileCreator; otherwise
        // the cast throws.
        val creditCardProfile = profileCreator as CreditCardProfileCreator

        val cardBuilder = CardBuilder().apply {
          with(creditCardProfile) {
            cardholderName(owner)
            cardNumber(number)
            cvv(cvc)

            // A null or empty date clears both the month and the year.
            if (expirationDate.isNullOrEmpty()) {
              expirationMonth(null)
              expirationYear(null)
            } else {
              // "12/25" gives month "12" and year "25"; "12" with no slash sets the month only and
              // leaves the year unset.
              expirationDate.split("/").let { parts ->
                val month = parts.getOrNull(0)
                val year = parts.getOrNull(1)

                expirationMonth(month)
                year?.let {
                  expirationYear(it)
                }
              }
            }
          }
        }

        // The result comes back through onPaymentMethodNonceCreated or onError.
        Card.tokenize(fragment, cardBuilder)
      }
      else -> {
        // Other profile types fail right away, without calling Braintree.
        profileEmitter.onError(IllegalStateException("Profile type not supported"))
        return
      }
    }
  }
}
