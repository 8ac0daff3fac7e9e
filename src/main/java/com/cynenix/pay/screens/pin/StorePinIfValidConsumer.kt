package com.cynenix.pay.screens.pin

import com.cynenix.pay.screens.pin.RequestPinPresenter.Companion.SECURE_STORAGE_KEY_PIN
import io.reactivex.functions.Consumer
import okio.ByteString.Companion.encodeUtf8

/**
 * Persists pin if valid and caches the fingerprint preference
 *
 * @param pin that user authenticated with
 */
class StorePinIfValidConsumer(private val presenter: RequestPinPresenter, private val pin: String)
    : Consumer<Boolean> {
    /**
     * Preference and view are updated for both outcomes, so a failed authentication stores false.
     */
    override fun accept(userAuthenticated: Boolean) {
        presenter.cacheUserPreference(userAuthenticated)
        presenter.view.onFingerprintActivated(userAuthenticated)

        // only if the user was authenticated the pin will be stored
        if (userAuthenticated)
            // The pin is written as UTF-8 bytes; a false result leaves any earlier stored pin
            // untouched.
            presenter.fingerprintStorage.get()
                .write(SECURE_STORAGE_KEY_PIN, pin.encodeUtf8())
    }
}
