package com.squareup.whorlwind;

import androidx.annotation.Nullable;

import okio.ByteString;

/**
 * One step of a read: the fingerprint state and, once READY, the decrypted value (null when
 * nothing is stored under the name).
 */
public final class ReadResult {
  public enum ReadState {
    /** Waiting for a finger on the sensor. */
    NEEDS_AUTH,
    /** The read cannot go on (sensor locked out, key invalidated, canceled...). */
    UNRECOVERABLE_ERROR,
    /** A finger was read but not recognized. */
    AUTHORIZATION_ERROR,
    /** The sensor asks for another try (finger moved too fast, dirty sensor...). */
    RECOVERABLE_ERROR,
    /** Done: the value (or null) is here. */
    READY
  }

  public final ReadState readState;
  public final int code;
  @Nullable public final CharSequence message;
  @Nullable public final ByteString value;

  public ReadResult(ReadState readState, int code, @Nullable CharSequence message,
      @Nullable ByteString value) {
    this.readState = readState;
    this.code = code;
    this.message = message;
    this.value = value;
  }
}
