/*
 * Provides TicketDetailPresenter instances by reading four stored providers on every get(): a main
 * and an io Scheduler, then the ConfigurationModule and the local PublictransportConfiguration,
 * passed to the presenter constructor in exactly that order.
 */
package com.cynenix.publictransport.screens.ticket.detail;

import com.cynenix.configuration.ConfigurationModule;
import com.cynenix.publictransport.PublictransportConfiguration;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TicketDetailPresenter_Factory implements Provider<TicketDetailPresenter> {
  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<ConfigurationModule> configModuleProvider;

  public final Provider<PublictransportConfiguration> localPtConfigProvider;

  public TicketDetailPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<ConfigurationModule> configModuleProvider,
      Provider<PublictransportConfiguration> localPtConfigProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.configModuleProvider = configModuleProvider;
    this.localPtConfigProvider = localPtConfigProvider;
  }

  /**
   * Each call constructs a new presenter; the two Scheduler arguments are told apart only by
   * position, so changing their order would not be caught by the compiler.
   */
  @Override
  public TicketDetailPresenter get() {
    return new TicketDetailPresenter(
        mainSchedulerProvider.get(),
        ioSchedulerProvider.get(),
        configModuleProvider.get(),
        localPtConfigProvider.get());
  }
}
