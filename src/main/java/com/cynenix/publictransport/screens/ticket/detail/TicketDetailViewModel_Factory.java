/*
 * Builds a TicketDetailViewModel from a UserSdk and an io Scheduler, fetching both from their
 * providers at each get() call and returning a new view model every time.
 */
package com.cynenix.publictransport.screens.ticket.detail;

import com.cynenix.user.UserSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TicketDetailViewModel_Factory implements Provider<TicketDetailViewModel> {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public TicketDetailViewModel_Factory(
      Provider<UserSdk> userSdkProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.userSdkProvider = userSdkProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public TicketDetailViewModel get() {
    return new TicketDetailViewModel(userSdkProvider.get(), ioSchedulerProvider.get());
  }
}
