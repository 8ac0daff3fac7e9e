/*
 * Builds a new UserConsentViewModel on every get() call from a user SDK and an io scheduler, each
 * fetched from its stored provider.
 */
package com.cynenix.mobility.screens.userconsent;

import com.cynenix.user.UserSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserConsentViewModel_Factory implements Provider {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public UserConsentViewModel_Factory(
      Provider<UserSdk> userSdkProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.userSdkProvider = userSdkProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    // Only the io scheduler is passed in; unlike the neighbouring factories, this view model
    // receives no main-thread scheduler.
    return new UserConsentViewModel(
        userSdkProvider.get(),
        ioSchedulerProvider.get());
  }
}
