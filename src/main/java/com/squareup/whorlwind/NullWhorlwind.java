/*
 * A Whorlwind that stores nothing: reads emit an error, writes complete with an error, and
 * canStoreSecurely reports false.
 */
package com.squareup.whorlwind;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableError;

import okio.ByteString;

public class NullWhorlwind extends Whorlwind {
  @Override public Observable<ReadResult> read(String key) {
    return Observable.error(new UnsupportedOperationException());
  }

  @Override public Completable write(String key, ByteString secret) {
    UnsupportedOperationException error = new UnsupportedOperationException();
    ObjectHelper.requireNonNull(error, "error is null");
    // The error reaches callers only when the Completable is subscribed; write itself does not
    // throw.
    return new CompletableError(error);
  }

  @Override public boolean canStoreSecurely() {
    return false;
  }
}
