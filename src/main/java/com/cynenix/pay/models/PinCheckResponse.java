/*
 * Immutable response that reports the outcome of a PIN check as one boolean.
 */
package com.cynenix.pay.models;

import androidx.annotation.Keep;

@Keep
public final class PinCheckResponse {

    public final boolean checkResult;

    public PinCheckResponse(boolean checkResult) {
        this.checkResult = checkResult;
    }
}
