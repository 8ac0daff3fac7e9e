/*
 * Encrypts values with the public half of a key-store RSA pair and decrypts them only through a
 * fingerprint-authorized cipher. write() seals a value with a public key copied out of the key
 * store and hands the bytes to Storage under its name. read() fetches those bytes, prepares a
 * decrypting cipher on the private key, and streams ReadResult steps as FingerprintManager reports
 * the user's attempts. Both paths first require canStoreSecurely() and create the key pair under
 * keyAlias in prepareKey() when it is missing. Encryption and decryption both use oaep(), so
 * stored bytes stay readable only while that spec and the key stay unchanged.
 */
package com.squareup.whorlwind;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import okio.ByteString;

/**
 * Keeps values encrypted with an RSA key pair of the Android key store. Writing needs only the
 * public key; reading needs the private key, which the key store releases for one cipher after a
 * fingerprint is recognized.
 */
public final class RealWhorlwind extends Whorlwind {
  /**
   * The OAEP digest that oaep() passes with this transformation is SHA-256, one of the two digests
   * prepareKey() allows for the key.
   */
  private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

  private final Context context;
  private final FingerprintManager fingerprintManager;
  private final Storage storage;
  /**
   * Alias of the one key pair behind every stored value; read() deletes it when the key is
   * invalidated, and the next prepareKey() makes a new pair.
   */
  private final String keyAlias;
  private final KeyStore keyStore;
  private final KeyPairGenerator keyGenerator;
  private final KeyFactory keyFactory;

  public RealWhorlwind(Context context, FingerprintManager fingerprintManager, Storage storage,
      String keyAlias, KeyStore keyStore, KeyPairGenerator keyGenerator, KeyFactory keyFactory) {
    this.context = context;
    this.fingerprintManager = fingerprintManager;
    this.storage = storage;
    this.keyAlias = keyAlias;
    this.keyStore = keyStore;
    this.keyGenerator = keyGenerator;
    this.keyFactory = keyFactory;
  }

  /** The cipher of the stored values; throws where the platform has none. */
  public static Cipher createCipher() throws GeneralSecurityException {
    return Cipher.getInstance(TRANSFORMATION);
  }

  @Override public boolean canStoreSecurely() {
    // All three must hold: the permission, fingerprint hardware, and at least one enrolled
    // fingerprint; the permission is checked first, so the manager is queried only once it is
    // granted.
    return context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
        == PackageManager.PERMISSION_GRANTED
        && fingerprintManager.isHardwareDetected()
        && fingerprintManager.hasEnrolledFingerprints();
  }

  @Override public Completable write(String name, ByteString value) {
    return Completable.fromAction(() -> {
      // Inside fromAction, so the IllegalStateException reaches the subscriber as an error when
      // the Completable is subscribed, not when write() is called.
      checkCanStoreSecurely();
      // A null value deletes the entry instead of encrypting it, and no key is touched then.
      if (value == null) {
        storage.remove(name);
        return;
      }
      Cipher cipher = createCipher();
      cipher.init(Cipher.ENCRYPT_MODE, publicKey(), oaep());
      // The ciphertext replaces whatever was stored under the name.
      storage.put(name, ByteString.of(cipher.doFinal(value.toByteArray())));
    });
  }

  @Override public Observable<ReadResult> read(String name) {
    return Observable.create(emitter -> {
      // Thrown inside Observable.create, so it arrives at the subscriber as onError.
      checkCanStoreSecurely();
      ByteString encrypted = storage.get(name);
      if (encrypted == null) {
        // Nothing stored: a single READY step with a null value and code -1, without any
        // fingerprint prompt.
        emitter.onNext(new ReadResult(ReadResult.ReadState.READY, -1, null, null));
        emitter.onComplete();
        return;
      }

      Cipher cipher = createCipher();
      try {
        // Initialization happens before the prompt, so an invalidated key is found here without
        // asking for a finger.
        cipher.init(Cipher.DECRYPT_MODE, privateKey(), oaep());
      } catch (KeyPermanentlyInvalidatedException e) {
        // the enrolled fingerprints changed: the key and what it protects are gone for good
        keyStore.deleteEntry(keyAlias);
        storage.remove(name);
        emitter.onNext(new ReadResult(ReadResult.ReadState.UNRECOVERABLE_ERROR, -1,
            e.getMessage(), null));
        emitter.onComplete();
        return;
      }

      // Disposing the subscription cancels the pending fingerprint request through this signal.
      CancellationSignal cancellation = new CancellationSignal();
      emitter.setCancellable(cancellation::cancel);
      // Emitted before authenticate() so the subscriber can show its prompt; every later step
      // comes from the callback below.
      emitter.onNext(new ReadResult(ReadResult.ReadState.NEEDS_AUTH, -1, null, null));
      // Only the error and success callbacks complete the stream; help and failed attempts may
      // emit any number of steps before that.
      fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellation, 0,
          new FingerprintManager.AuthenticationCallback() {
            // A platform error ends the read: one UNRECOVERABLE_ERROR with the platform's code and
            // message, then completion.
            @Override public void onAuthenticationError(int code, CharSequence message) {
              emitter.onNext(new ReadResult(ReadResult.ReadState.UNRECOVERABLE_ERROR, code,
                  message, null));
              emitter.onComplete();
            }

            // Help keeps the stream open, so the user can try again.
            @Override public void onAuthenticationHelp(int code, CharSequence message) {
              emitter.onNext(new ReadResult(ReadResult.ReadState.RECOVERABLE_ERROR, code,
                  message, null));
            }

            // A finger that is not recognized also keeps the stream open, with code -1 and no
            // message.
            @Override public void onAuthenticationFailed() {
              emitter.onNext(new ReadResult(ReadResult.ReadState.AUTHORIZATION_ERROR, -1, null,
                  null));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
              try {
                // The result's cipher is the one passed in the CryptoObject, now authorized to
                // decrypt the stored bytes.
                byte[] decrypted = result.getCryptoObject().getCipher()
                    .doFinal(encrypted.toByteArray());
                emitter.onNext(new ReadResult(ReadResult.ReadState.READY, -1, null,
                    ByteString.of(decrypted)));
                emitter.onComplete();
              } catch (GeneralSecurityException e) {
                // A decryption failure ends the stream with an error instead of a ReadResult.
                emitter.onError(e);
              }
            }
          }, null);
    });
  }

  private void checkCanStoreSecurely() {
    if (!canStoreSecurely()) {
      throw new IllegalStateException("Can't store securely: no fingerprint hardware or none enrolled");
    }
  }

  private static OAEPParameterSpec oaep() {
    // SHA-256 as the OAEP digest with MGF1 over SHA-1 and the default label; write() and read()
    // both use this spec, so changing it leaves values already stored undecryptable.
    return new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1,
        PSource.PSpecified.DEFAULT);
  }

  private PrivateKey privateKey() throws GeneralSecurityException {
    prepareKey();
    // The key store is asked without a password, hence null.
    return (PrivateKey) keyStore.getKey(keyAlias, null);
  }

  /** The public key, copied out of the key store so that using it needs no authentication. */
  private PublicKey publicKey() throws GeneralSecurityException {
    prepareKey();
    PublicKey key = keyStore.getCertificate(keyAlias).getPublicKey();
    return keyFactory.generatePublic(new X509EncodedKeySpec(key.getEncoded()));
  }

  /**
   * Synchronized so that the alias check and the generation run as one step and two first calls
   * cannot each generate a pair.
   */
  private synchronized void prepareKey() throws GeneralSecurityException {
    // An existing pair is kept, so values written under it stay readable.
    if (keyStore.containsAlias(keyAlias)) return;
    // Requiring user authentication is what makes the private key usable only through a
    // fingerprint-authorized cipher.
    keyGenerator.initialize(new KeyGenParameterSpec.Builder(keyAlias,
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
        .setUserAuthenticationRequired(true)
        .build());
    keyGenerator.generateKeyPair();
  }
}
