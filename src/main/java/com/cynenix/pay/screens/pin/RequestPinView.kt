package com.cynenix.pay.screens.pin

import com.cynenix.mvp.MVPView

/**
 * fingerprintReaderNotAvailable replaces enableFingerprintAuthentication when secure storage is
 * unavailable; only enableFingerprintAuthentication is delivered on the main scheduler here.
 */
interface RequestPinView: MVPView {

    /**
     * If the the fingerprint reader couldn't be initialized
     * or there is no Fingerprint in the device, you're able to activate this property
     * to disable in the layout the switch to register fingerprint
     */
    fun fingerprintReaderNotAvailable()

    /**
     * Tells view if fingerprint is already enabled
     *
     * @param enabled true if fingerprint is enabled
     */
    fun enableFingerprintAuthentication(enabled: Boolean)

    /**
     * Trigger when we request fingerprint for user
     * This value will trigger the switch
     *
     * @param activated true if the pin was valid and fingerprint got activated
     */
    fun onFingerprintActivated(activated: Boolean)

    /**
     * Some issue with mail service happened while requesting pin reset
     */
    fun onPinResetMailFailed()

    /**
     * Notification to view will be triggered if mail server was successfully
     * answering your request of reset pin
     */
    fun onPinResetMailSent()
}
