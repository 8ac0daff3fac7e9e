/*
 * Builds a new AgencyListViewModel on each get(), resolving six providers at that moment: the main
 * and io schedulers, the agency cache, shortcuts, the deeplink module and the Application. The
 * factory keeps no instance, so whether view models share a cache or a scheduler depends on how
 * those providers are scoped.
 */
package com.cynenix.publictransport.screens.agency;

import android.app.Application;

import com.cynenix.deeplink.DeeplinkModule;
import com.cynenix.publictransport.cache.AgencyCache;
import com.cynenix.shortcuts.Shortcuts;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AgencyListViewModel_Factory implements Provider<AgencyListViewModel> {
  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<AgencyCache> agencyCacheProvider;

  public final Provider<Shortcuts> shortcutsProvider;

  public final Provider<DeeplinkModule> deeplinkModuleProvider;

  public final Provider<Application> applicationProvider;

  public AgencyListViewModel_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<AgencyCache> agencyCacheProvider,
      Provider<Shortcuts> shortcutsProvider, Provider<DeeplinkModule> deeplinkModuleProvider,
      Provider<Application> applicationProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.agencyCacheProvider = agencyCacheProvider;
    this.shortcutsProvider = shortcutsProvider;
    this.deeplinkModuleProvider = deeplinkModuleProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AgencyListViewModel get() {
    // The main scheduler comes first and io second. Both are Scheduler, so a swapped order would
    // compile yet hand each role the other's scheduler.
    return new AgencyListViewModel(mainSchedulerProvider.get(), ioSchedulerProvider.get(), agencyCacheProvider.get(), shortcutsProvider.get(), deeplinkModuleProvider.get(), applicationProvider.get());
  }
}
