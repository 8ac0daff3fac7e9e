/*
 * Request body that carries a new PIN as an int in a final field.
 */
package com.cynenix.pay.models;

import androidx.annotation.Keep;

@Keep
public class SetPinRequest {

    public final int pin;

    public SetPinRequest(int pin) {
        this.pin = pin;
    }
}
