/*
 * Backs FingerprintStorage with a Whorlwind instance chosen once in the constructor. A
 * RealWhorlwind is used when the OS level, fingerprint hardware and an RSA key store all check
 * out; otherwise a NullWhorlwind is used. The chosen instance is kept in a final field that every
 * other method delegates to. Reads are retried on IllegalStateException and translated into
 * FingerprintReadResult, with each library read state mapped to the enum constant of the same
 * name. Writes are started on the io scheduler and not awaited.
 */
package com.cynenix.pay.fingerprint;

import android.annotation.SuppressLint;
import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.squareup.whorlwind.NullWhorlwind;
import com.squareup.whorlwind.ReadResult;
import com.squareup.whorlwind.RealWhorlwind;
import com.squareup.whorlwind.SharedPreferencesStorage;
import com.squareup.whorlwind.Whorlwind;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;

import okio.ByteString;

public class WhorlwindFingerprintStorage implements FingerprintStorage {

    /**
     * Assigned exactly once in the constructor and never null afterwards, since every branch,
     * including the catch, assigns either a real or a null implementation.
     */
    public final Whorlwind whorlwind;

    public WhorlwindFingerprintStorage(Application application) {
        Whorlwind whorlwindTmp = null;
        // Created before the branches but passed only to RealWhorlwind; the NullWhorlwind paths do
        // not use it.
        SharedPreferencesStorage storage =
                new SharedPreferencesStorage(application, "fingerprint");
        // FingerprintManager exists only from API level 23 (M), so older devices go straight to
        // the null implementation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            whorlwindTmp = new NullWhorlwind();
        } else {
            try {
                FingerprintManager fingerprintManager =
                        application.getSystemService(FingerprintManager.class);
                if (fingerprintManager == null) {
                    Log.w("Whorlwind", "No fingerprint manager.");
                    whorlwindTmp = new NullWhorlwind();
                } else {
                    boolean hasFingerprint;
                    try {
                        // A SecurityException here is treated as no hardware, so the code falls
                        // back to NullWhorlwind instead of reaching the outer catch.
                        hasFingerprint = fingerprintManager.isHardwareDetected();
                    } catch (SecurityException e) {
                        Log.w("Whorlwind", "Failed detecting hardware", e);
                        hasFingerprint = false;
                    }
                    if (!hasFingerprint) {
                        whorlwindTmp = new NullWhorlwind();
                    } else {
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // A KeyStore must be loaded before use; null means no input stream or
                        // password, as the Android key store expects.
                        keyStore.load(null);
                        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                                KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

                        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                        // Throws if the required cipher is unavailable
                        RealWhorlwind.createCipher();
                        whorlwindTmp = new RealWhorlwind(application, fingerprintManager, storage,
                                "pin", keyStore, keyPairGenerator, keyFactory);
                    }
                }
            } catch (Exception e) {
                // Any failure in key store, key generator, key factory, cipher or RealWhorlwind
                // setup lands here, so the constructor falls back to NullWhorlwind rather than
                // throwing.
                Log.w("Whorlwind", "Cannot store securely.", e);
                whorlwindTmp = new NullWhorlwind();
            }
        }
        this.whorlwind = whorlwindTmp;
    }

    @Override
    public boolean canStoreSecurely() {
        return whorlwind.canStoreSecurely();
    }

    /**
     * Each library state maps to the local constant of the same name. A state outside these five
     * throws, and inside read's map that exception reaches the subscriber as an error.
     */
    public final FingerprintReadResult.FingerprintReadState mapReadState(ReadResult read) {
        switch (read.readState) {

            case NEEDS_AUTH:
                return FingerprintReadResult.FingerprintReadState.NEEDS_AUTH;
            case UNRECOVERABLE_ERROR:
                return FingerprintReadResult.FingerprintReadState.UNRECOVERABLE_ERROR;
            case AUTHORIZATION_ERROR:
                return FingerprintReadResult.FingerprintReadState.AUTHORIZATION_ERROR;
            case RECOVERABLE_ERROR:
                return FingerprintReadResult.FingerprintReadState.RECOVERABLE_ERROR;
            case READY:
                return FingerprintReadResult.FingerprintReadState.READY;
            default:
                throw new IllegalArgumentException("Unknown state: " + read.readState);
        }
    }

    @Override
    public Observable<FingerprintReadResult> read(String key) {
        // The retry predicate gets a 1-based failure count. Failures 1 to 3 with
        // IllegalStateException resubscribe; the fourth failure, or any other error type, goes to
        // the subscriber. So one read subscribes at most four times.
        return whorlwind.read(key).retry((attempt, error) ->
                // Retry a few times on IllegalStateException
                attempt < 4 && (error instanceof IllegalStateException)
        ).map(
                readResult -> new FingerprintReadResult(mapReadState(readResult), readResult.code,
                    readResult.message, readResult.value)
        );
    }

    @Override
    @SuppressLint("CheckResult")
    public void write(String key, ByteString value) {
        // The write runs off the main thread; a failure is only logged.
        whorlwind.write(key, value)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> Log.w("Whorlwind", "Storing failed", error));
    }
}
