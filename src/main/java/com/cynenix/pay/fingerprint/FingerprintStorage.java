package com.cynenix.pay.fingerprint;

import io.reactivex.Observable;

import okio.ByteString;

/**
 * Key-value store whose reads arrive as FingerprintReadResult. write returns nothing: it stores in
 * the background, so callers get no completion or error signal from it.
 */
public interface FingerprintStorage {

    /**
     * Returns whether or not this storage system is capable of securely storing values.
     */
    boolean canStoreSecurely();

    /**
     * Reads the value at 'key'.
     * @param key some key to read from local storage.
     * @return an Observable that you can read from.
     */
    Observable<FingerprintReadResult> read(String key);

    /**
     * Writes a new value at the specified key.
     */
    void write(String key, ByteString value);
}
