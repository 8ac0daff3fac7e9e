/*
 * Singleton RxJava error consumer that logs every Throwable it receives through Timber at error
 * level.
 */
package com.cynenix.mobility.screens.login;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class LoginErrorConsumer implements Consumer<Throwable> {
  public static final LoginErrorConsumer INSTANCE = new LoginErrorConsumer();

  private LoginErrorConsumer() {
  }

  @Override
  public final void accept(Throwable it) {
    Timber.e(it);
  }
}
