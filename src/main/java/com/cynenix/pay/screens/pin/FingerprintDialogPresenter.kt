/*
 * Reads the fingerprint-protected PIN each time the presenter starts and turns the read state into
 * one call on FingerprintDialogView. The subscription for the read is queued in a
 * LifecycleEventScheduler, which disposes it when the queued lifecycle event fires. As a result,
 * the subscription does not outlive that point in the lifecycle.
 */
package com.cynenix.pay.screens.pin

import android.os.Bundle
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.pay.fingerprint.FingerprintReadResult.FingerprintReadState
import com.cynenix.pay.fingerprint.FingerprintStorage
import dagger.Lazy
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

class FingerprintDialogPresenter(
  private val fingerprintStorage: Lazy<FingerprintStorage>,
  private val mainScheduler: Scheduler) : MVPPresenter<FingerprintDialogView>() {

  /**
   * Its listener only disposes what was queued and does nothing with the state or data.
   */
  private val eventScheduler = LifecycleEventScheduler<Disposable>(object : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
    override fun onEvent(state: Int, disposable: Disposable, data: Bundle?) {
      disposable.dispose()
    }
  })

  init {
    // Registering here lets the scheduler receive the presenter's lifecycle events.
    addLifecycleObserver(eventScheduler)
  }

  override fun onStart() {
    super.onStart()

    // The storage is created lazily on this first get. Errors are only logged, which leaves the
    // view as it was.
    eventScheduler.enqueue(4, fingerprintStorage.get()
      .read(KEYSTORE_KEY_PIN)
      .subscribeOn(mainScheduler)
      .observeOn(mainScheduler)
      .subscribe({
        when (it.readState) {
          FingerprintReadState.NEEDS_AUTH             -> view.showAuthRequired()
          FingerprintReadState.UNRECOVERABLE_ERROR    -> view.showUnrecoverableError(it.message)
          FingerprintReadState.AUTHORIZATION_ERROR    -> view.showAuthorisationError()
          FingerprintReadState.RECOVERABLE_ERROR      -> view.showRecoverableError(it.message)
          FingerprintReadState.READY                  -> {
            val secret = it.value
            // A READY read without a value means no PIN is stored; otherwise its bytes go through
            // utf8() to give the string passed to showSuccess.
            if (null != secret) {
              view.showSuccess(secret.utf8())
            } else {
              view.showNoValueFound()
            }
          }
        }
      }, {
        Timber.d(it)
      }))
  }

  companion object {
    private const val KEYSTORE_KEY_PIN = "secure-storage-key-pin"
  }
}
