/*
 * Immutable response with one flag, hasPin, that tells whether a PIN exists.
 */
package com.cynenix.pay.models;

import androidx.annotation.Keep;

@Keep
public final class PinExistsResponse {

    public final boolean hasPin;

    public PinExistsResponse(boolean hasPin) {
        this.hasPin = hasPin;
    }
}
