/*
 * Builds a new UserProfilePresenter on each get(). The UserSdk and AccountManager providers are
 * wrapped with DoubleCheck.lazy, so each presenter resolves them at most once and only when first
 * used. Both schedulers are fetched eagerly.
 */
package com.cynenix.user.screens;

import com.cynenix.account.AccountManager;
import com.cynenix.user.UserSdk;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserProfilePresenter_Factory implements Provider {
  public final Provider<UserSdk> userCoreProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public UserProfilePresenter_Factory(
      Provider<UserSdk> userCoreProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.userCoreProvider = userCoreProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public UserProfilePresenter get() {
    // Order is io then main, matching the presenter constructor; both are Scheduler, so a swap
    // would compile unnoticed.
    return new UserProfilePresenter(
        DoubleCheck.lazy(userCoreProvider),
        DoubleCheck.lazy(accountManagerProvider),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
