package com.squareup.whorlwind;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okio.ByteString;

/**
 * A store for secrets kept under a name.
 */
public abstract class Whorlwind {
  /** Read the value stored for {@code name}. */
  public abstract Observable<ReadResult> read(String name);

  /** Write a new {@code value} for {@code name}. */
  public abstract Completable write(String name, ByteString value);

  /** Returns true when it's possible to store data securely. */
  public abstract boolean canStoreSecurely();
}
