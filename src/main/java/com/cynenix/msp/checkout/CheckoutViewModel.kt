/*
 * Abstract view model that loads a logged-in user's payment options and PIN status from the pay
 * SDK and exposes them as LiveData. refresh starts both loads; each load is skipped while its own
 * loading flag is true, and results are delivered on the main scheduler. If an activity is passed
 * and the list has a Google Pay option, the Google Pay client is asked whether it can pay, and the
 * option is removed if not. createPin sends a new PIN and passes the outcome to subclasses through
 * onPinCreateSuccess and onPinCreateFailure.
 */
package com.cynenix.msp.checkout

import android.annotation.SuppressLint
import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.database.Transaction
import com.cynenix.account.AccountManager
import com.cynenix.network.Version
import com.cynenix.pay.GoogleIsReadyToPayRequestConfig
import com.cynenix.pay.PaySdk
import com.cynenix.pay.PaymentOption
import com.cynenix.tools.DisposableViewModel
import com.cynenix.utils.combineLatest

import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Lazy

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.internal.observers.BiConsumerSingleObserver

import java.util.concurrent.TimeUnit

abstract class CheckoutViewModel(
  private val paySdk: Lazy<PaySdk>,
  private val accountManager: Lazy<AccountManager>,
  private val ioScheduler: Scheduler,
  private val mainScheduler: Scheduler,
  private val version: Version
) : DisposableViewModel() {

  /**
   * Starts as null, so observers can tell that nothing has loaded yet apart from a loaded empty
   * list.
   */
  private val _paymentOptions = MutableLiveData<List<PaymentOption>>(null)
  private val _hasPin = MutableLiveData<Boolean>()
  private val _pinLoading = MutableLiveData<Boolean>(false)
  private val _paymentOptionsLoading = MutableLiveData<Boolean>(false)
  private val _pinCreating = MutableLiveData<Boolean>(false)
  /**
   * selectedPaymentOption exposes this same object as mutable LiveData, so outside code can also
   * write the selection directly.
   */
  internal val _selectedPaymentOption = MutableLiveData<PaymentOption>()

  /**
   * True while either the PIN check or PIN creation runs, and a null value counts as false. For
   * example, loading null and creating true gives true.
   */
  val pinLoading: LiveData<Boolean> =
    combineLatest(_pinLoading, _pinCreating) { isLoading, isCreating ->
    isLoading == true || isCreating == true
    }
  val paymentOptionsLoading: LiveData<Boolean> = _paymentOptionsLoading
  val selectedPaymentOption: MutableLiveData<PaymentOption> = _selectedPaymentOption
  val paymentOptions: LiveData<List<PaymentOption>> = _paymentOptions
  val hasPin: LiveData<Boolean> = _hasPin
  
  /**
   * Built once, on first use, with no synchronization.
   */
  private val moshi by lazy(LazyThreadSafetyMode.NONE) { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

  @SuppressLint("CheckResult")
  fun createPin(pin: String) {
    // A second call before the first finishes throws instead of sending another request. Both
    // callbacks clear the flag on the main scheduler, and setting LiveData values this way needs
    // the main thread.
    if (_pinCreating.value == true) throw IllegalStateException("Not possible to create pin. Pin is already creating.")
    _pinCreating.value = true
    paySdk.get().createPin(pin)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                    {
                      _pinCreating.value = false
                      // hasPin is set locally from the success result, without asking the SDK
                      // again.
                      _hasPin.value = true
                      onPinCreateSuccess(pin)
                    },
                    {
                      _pinCreating.value = false
                      onPinCreateFailure(it)
                    }
            )
  }

  /**
   * The payment option the user chose for this checkout.
   */
  fun onPaymentOptionSelected(paymentOption: PaymentOption) {
    _selectedPaymentOption.value = paymentOption
  }

  abstract fun onPinCreateFailure(cause: Throwable)
  abstract fun onPinCreateSuccess(pin: String)

  fun refresh(activity: Activity? = null, creditor: String? = null) {
    if (accountManager.get().isLoggedIn()) {

      if (_paymentOptionsLoading.value != true) {
        // The loading indicator is shown only when nothing is selected yet, so a refresh with an
        // existing selection updates without showing it.
        if (selectedPaymentOption.value == null) _paymentOptionsLoading.value = true

        val getPaymentOptionsSingle = Transaction.retryWithDelay(
          paySdk.get().getPaymentOptions(creditor)
            .map { it.paymentOptions }
            .flatMap<List<PaymentOption>> { centralPaymentOptions ->
              // Without a Google Pay option or an activity the list is kept as it is
              val googlePayPaymentOption = centralPaymentOptions.filterIsInstance<PaymentOption.GooglePayOption>()
                .firstOrNull()
              if (googlePayPaymentOption == null || activity == null) {
                return@flatMap Single.just(centralPaymentOptions)
              }
              val googleIsReadyToPayRequestConfig =
                googlePayPaymentOption.googleIsReadyToPayRequestConfig

              Single.create create@ { emitter: SingleEmitter<List<PaymentOption>> ->
                val isTestEnvironment = (version.isLocalVersion || !version.isReleaseBuild)
                // The Google request is built from the config serialized to JSON with moshi.
                val isReadyToPayRequest = IsReadyToPayRequest.fromJson(
                  moshi.adapter(GoogleIsReadyToPayRequestConfig::class.java)
                    .toJson(googleIsReadyToPayRequestConfig)
                )
                val paymentsClient = Wallet.getPaymentsClient(
                  activity, Wallet.WalletOptions.Builder().setEnvironment(
                    if (isTestEnvironment) Wallet.WalletOptions.ENVIRONMENT_TEST else Wallet.WalletOptions.ENVIRONMENT_PRODUCTION
                  ).build()
                )
                // The listener is registered with the activity, so Play services ties it to that
                // activity's lifecycle.
                paymentsClient.isReadyToPay(isReadyToPayRequest).addOnCompleteListener(activity) {
                  // A failed task and a false result are treated the same way: the emitter always
                  // succeeds and never signals an error.
                  if (it.isSuccessful && it.result == true) {
                    emitter.onSuccess(centralPaymentOptions)
                  } else {
                    // Remove Google Pay from list
                    emitter.onSuccess(centralPaymentOptions.filterNot { paymentOption -> paymentOption is PaymentOption.GooglePayOption })
                  }
                }
              }
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler),
          2L, TimeUnit.SECONDS
        ).subscribeWith(BiConsumerSingleObserver<List<PaymentOption>> { paymentOptions: List<PaymentOption>?, _ ->
              // TODO: Handle error (show)
              // After an error paymentOptions is null; the selection and list then stay as they were.
              if (paymentOptions == null) {
                _paymentOptionsLoading.value = false
                return@BiConsumerSingleObserver
              }
              // The previous selection is kept if an equal option is in the new list, otherwise
              // the first option is chosen. For example, with B selected, the list [A, B] keeps B,
              // [A, C] gives A, and an empty list gives null.
              _selectedPaymentOption.value =
                paymentOptions.find { it == selectedPaymentOption.value } ?: paymentOptions.firstOrNull()
              _paymentOptions.value = paymentOptions
              _paymentOptionsLoading.value = false
            })

        autoDispose(getPaymentOptionsSingle)
      }

      // The PIN check runs on its own, whatever the state of the payment options load.
      if (_pinLoading.value != true) {
        _pinLoading.value = true
        autoDispose(
          Transaction.retryWithDelay(
            paySdk.get().isPinExisting()
              .subscribeOn(ioScheduler),
            2L, TimeUnit.SECONDS
          )
            .observeOn(mainScheduler)
            .subscribe({ it ->
              _hasPin.value = it
              // The result may be true or false; either one replaces the earlier hasPin value.
              _pinLoading.value = false
            }, {
              // After an error hasPin keeps its earlier value, which may still be unset.
              _pinLoading.value = false
            })
        )
      }
    }
  }
}
