package com.cynenix.msp.checkout

import com.cynenix.account.AccountManager
import com.cynenix.network.Version
import com.cynenix.pay.PaySdk

import dagger.Lazy

import io.reactivex.Scheduler

class CheckoutPresenterHelper(paySdk: Lazy<PaySdk>, accountManager: Lazy<AccountManager>, ioScheduler: Scheduler, mainScheduler: Scheduler, version: Version)  : CheckoutViewModel(paySdk, accountManager, ioScheduler, mainScheduler, version) {

  /**
   * Receives the created PIN; while null, successes are silently dropped.
   */
  var pinCreateListener : ((String) -> Unit)? = null

  /**
   * A helper is not kept by a ViewModelStore, so the view model owning it clears it.
   */
  public override fun onCleared() = super.onCleared()

  override fun onPinCreateSuccess(pin: String) {
    pinCreateListener?.invoke(pin)
  }

  /**
   * Failures are swallowed; the listener only hears successes.
   */
  override fun onPinCreateFailure(cause: Throwable) {

  }
}
