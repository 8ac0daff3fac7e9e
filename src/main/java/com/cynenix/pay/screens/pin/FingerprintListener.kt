/*
 * Callbacks that report the outcome of fingerprint-based PIN retrieval.
 */
package com.cynenix.pay.screens.pin

interface FingerprintListener {

    fun onFingerprintAuthenticationSuccess(decryptedPin: String)

    fun onFingerprintAuthenticationCanceled()

    fun onPinUnknown()
}
