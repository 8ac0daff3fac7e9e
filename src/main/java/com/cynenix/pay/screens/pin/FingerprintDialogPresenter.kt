package com.cynenix.pay.screens.pin

import android.os.Bundle
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.pay.fingerprint.FingerprintReadState
import com.cynenix.pay.fingerprint.FingerprintStorage
import dagger.Lazy
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

class FingerprintDialogPresenter(
  private val fingerprintStorage: Lazy<FingerprintStorage>,
  private val mainScheduler: Scheduler) : MVPPresenter<FingerprintDialogView>() {

  /**
   * Every queued disposable is disposed once its lifecycle event fires.
   */
  private val eventScheduler = LifecycleEventScheduler<Disposable>(object : LifecycleEventScheduler.LifecycleEventListener<Disposable> {
    override fun onEvent(state: Int, disposable: Disposable, data: Bundle?) {
      disposable.dispose()
    }
  })

  init {
    addLifecycleObserver(eventScheduler)
  }

  override fun onStart() {
    super.onStart()

    // A new read starts on each onStart. It is queued under state 4 so that the subscription is
    // disposed when that event fires.
    eventScheduler.enqueue(4, fingerprintStorage.get()
      .read(KEYSTORE_KEY_PIN)
      .subscribeOn(mainScheduler)
      .observeOn(mainScheduler)
      .subscribe({
        when (it.readState) {
          FingerprintReadState.IDLE                   -> view.showAuthRequired()
          FingerprintReadState.FAILED                 -> view.showUnrecoverableError(it.message)
          FingerprintReadState.FINGERPRINT_CHANGED    -> view.showAuthorisationError()
          FingerprintReadState.RECOVERABLE_FAILURE    -> view.showRecoverableError(it.message)
          FingerprintReadState.SUCCESS_READ_AVAILABLE -> {
            val secret = it.value
            // A successful read with no stored value means no PIN has been saved.
            if (null != secret) {
              view.showSuccess(secret.utf8())
            } else {
              view.showNoValueFound()
            }
          }
          // Completion needs no UI change.
          FingerprintReadState.SUCCESS_READ_COMPLETED -> Unit
        }
      }, {
        // Errors are only logged and the view keeps its current state.
        Timber.d(it)
      }))
  }

  companion object {
    private const val KEYSTORE_KEY_PIN = "secure-storage-key-pin"
  }
}
