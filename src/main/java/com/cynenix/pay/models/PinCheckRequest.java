/*
 * Immutable request body that carries a PIN as an int.
 */
package com.cynenix.pay.models;

import androidx.annotation.Keep;

@Keep
public final class PinCheckRequest {
    public final int pin;

    public PinCheckRequest(int pin) {
        this.pin = pin;
    }

}
