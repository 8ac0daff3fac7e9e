package com.cynenix.pay.screens.pin

import android.net.Uri
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.Version
import com.cynenix.pay.PaySdk
import com.cynenix.pay.fingerprint.FingerprintStorage
import dagger.Lazy
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Presents the request pin screen to reset mPIN
 * and activate fingerprint authentication
 */
class RequestPinPresenter(
    val fingerprintStorage: Lazy<FingerprintStorage>,
    val keyValueStore: Lazy<KeyValueStore>,
    val paySdk: Lazy<PaySdk>,
    val version: Version,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : MVPPresenter<RequestPinView>() {

    /**
     * Each Disposable enqueued here is disposed once its lifecycle event arrives, so subscriptions
     * do not outlive the screen.
     */
    val eventScheduler: LifecycleEventScheduler<Disposable> =
        LifecycleEventScheduler(LifecycleEventScheduler.LifecycleEventListener<Disposable> { _, disposable, _ -> disposable.dispose() }
        ).also {
            // Without this registration the scheduler would see no lifecycle events and nothing
            // queued would be disposed.
            addLifecycleObserver(it)
        }

    /**
     * When no preference was stored yet, the view is told fingerprint is disabled; read errors are
     * only logged.
     */
    override fun onStart() {
        super.onStart()

        // Without secure storage the preference is never read, so the view gets only the
        // unavailable notice.
        if (!fingerprintStorage.get().canStoreSecurely()) {
            view.fingerprintReaderNotAvailable()

            return
        }

        // the subscription is disposed when lifecycle event 4 is reached
        eventScheduler.enqueue(4,
            keyValueStore.get()
                .getBoolean(PREFERENCE_AUTHENTICATE_WITH_FINGERPRINT)
                .toSingle(false)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(view::enableFingerprintAuthentication, Timber::d)
        )
    }

    /**
     * Stores preference of user to
     * authenticate with fingerprint in preference store
     *
     * @param authenticateWithFingerprint `true` if user wants to use fingerprint
     */
    internal fun cacheUserPreference(authenticateWithFingerprint: Boolean) {
        // The write shares event 4 with the read, so it can be disposed before finishing; failures
        // are only logged.
        eventScheduler.enqueue(4,
            keyValueStore.get()
                .put(PREFERENCE_AUTHENTICATE_WITH_FINGERPRINT, authenticateWithFingerprint)
                .subscribeOn(ioScheduler)
                .subscribe({ /*NOP*/ }, Timber::w)
        )
    }

    /**
     * Checks the PIN with the server; only a valid one is kept for fingerprint unlock.
     */
    internal fun storePinIfValid(pin: String) {
        eventScheduler.enqueue(4,
            paySdk.get().isPinValid(pin)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(StorePinIfValidConsumer(this, pin), Consumer(LogStorePinError()))
        )
    }

    /**
     * Asks the server to mail a PIN reset link. With a provider, the link leads back to that
     * provider's interrupted booking.
     */
    fun requestPinResetEmail(providerId: String?) {
        val targetDeeplink = providerId
            ?.let { Uri.parse("${version.deeplinkScheme()}://pin_reset_continue_booking/$it") }
            ?: Uri.EMPTY
        eventScheduler.enqueue(4,
            paySdk.get().requestPinResetEmail(targetDeeplink)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(PinResetMailSentAction(this), PinResetMailFailedConsumer(this))
        )
    }

    companion object {
        /**
         * The same key is read in onStart and written in cacheUserPreference; renaming it loses
         * stored choices.
         */
        internal const val PREFERENCE_AUTHENTICATE_WITH_FINGERPRINT = "preference-authenticate-with-fingerprint"
        internal const val SECURE_STORAGE_KEY_PIN = "secure-storage-key-pin"
    }
}
