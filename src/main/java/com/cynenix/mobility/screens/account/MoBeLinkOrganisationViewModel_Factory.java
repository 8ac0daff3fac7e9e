/*
 * Builds a new MoBeLinkOrganisationViewModel on every get() call from a user SDK and two
 * schedulers, each fetched from its stored provider at that moment.
 */
package com.cynenix.mobility.screens.account;

import com.cynenix.user.UserSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MoBeLinkOrganisationViewModel_Factory implements Provider {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public MoBeLinkOrganisationViewModel_Factory(
      Provider<UserSdk> userSdkProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.userSdkProvider = userSdkProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // Both schedulers have the same type, so only argument position separates io from main;
    // swapping them would still compile but give the view model the wrong scheduler.
    return new MoBeLinkOrganisationViewModel(
        userSdkProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
