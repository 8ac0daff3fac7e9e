/*
 * Builds a new UserConsentAppInitCallback on every get() from four providers: the user SDK, the
 * account manager and two RxJava schedulers. Each provider is asked for its value only when get()
 * runs, so whether instances share dependencies rests with how those providers are scoped.
 */
package com.cynenix.publictransport.lifecycle;

import com.cynenix.account.AccountManager;
import com.cynenix.user.UserSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserConsentAppInitCallback_Factory implements Provider<UserConsentAppInitCallback> {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public UserConsentAppInitCallback_Factory(Provider<UserSdk> userSdkProvider,
      Provider<AccountManager> accountManagerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.userSdkProvider = userSdkProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public UserConsentAppInitCallback get() {
    // The io scheduler is passed before the main one, and both have the type Scheduler, so
    // swapping them would still compile while giving each role the other's scheduler.
    return new UserConsentAppInitCallback(userSdkProvider.get(), accountManagerProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }
}
