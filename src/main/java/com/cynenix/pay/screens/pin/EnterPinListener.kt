package com.cynenix.pay.screens.pin

import android.os.Bundle

/**
 * The host of a PIN entry: it gets the PIN (with the entry's arguments) or the cancellation.
 */
interface EnterPinListener {

    fun onPinEntered(pin: String, data: Bundle?)

    fun onPinCanceled()
}
