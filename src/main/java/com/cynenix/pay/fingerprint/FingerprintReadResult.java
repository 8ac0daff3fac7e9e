package com.cynenix.pay.fingerprint;

import okio.ByteString;

/**
 * Immutable result of one read: every field is final and set once in the constructor.
 */
public class FingerprintReadResult {

    /**
     * State describes the state of the fingerprint sensor.
     */
    public enum FingerprintReadState {
        NEEDS_AUTH,
        UNRECOVERABLE_ERROR,
        AUTHORIZATION_ERROR,
        RECOVERABLE_ERROR,
        READY
    }

    /**
     * The state of the fingerprint sensor.
     */
    public final FingerprintReadState readState;

    /**
     * The status code passed in with this result.
     */
    public final int code;

    /**
     * Carried over exactly as passed in; no formatting or null handling is applied.
     */
    public final CharSequence message;

    /**
     * The value at this key.
     */
    public final ByteString value;

    public FingerprintReadResult(FingerprintReadState readState, int code, CharSequence message,
            ByteString value) {
        this.readState = readState;
        this.code = code;
        this.message = message;
        this.value = value;
    }
}
