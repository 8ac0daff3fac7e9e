/*
 * Builds a new MainViewModel on every get() call from eight providers covering permissions,
 * permission updates, a keyed map of trip searchables, connectivity, configuration, a category
 * factory and two schedulers. Each provider is read once per call, in the same order as the
 * constructor's parameters, and nothing is cached between calls.
 */
package com.cynenix.mobility.screens.map;

import com.cynenix.configuration.ConfigurationModule;
import com.cynenix.connectivity.ConnectivityManager;
import com.cynenix.mobility.config.MspCategoryFactory;
import com.cynenix.permission.PermissionManager;
import com.cynenix.search.trip.TripSearchable;
import com.cynenix.tools.location.PermissionUpdates;

import io.reactivex.Scheduler;

import java.util.Map;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Provider {
  public final Provider<PermissionManager> permissionManagerProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  /**
   * The whole map arrives through one provider, so the view model gets all String-keyed
   * TripSearchable entries at once rather than one searchable per key.
   */
  public final Provider<Map<String, TripSearchable>> searchableTripProvider;

  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public final Provider<ConfigurationModule> configModuleProvider;

  public final Provider<MspCategoryFactory> mspCategoryFactoryProvider;

  /**
   * This provider and mainSchedulerProvider have the same type, so the constructor and get() must
   * both keep io before main.
   */
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public MainViewModel_Factory(
      Provider<PermissionManager> permissionManagerProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<Map<String, TripSearchable>> searchableTripProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ConfigurationModule> configModuleProvider,
      Provider<MspCategoryFactory> mspCategoryFactoryProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.searchableTripProvider = searchableTripProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.configModuleProvider = configModuleProvider;
    this.mspCategoryFactoryProvider = mspCategoryFactoryProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // The arguments follow the constructor's parameter order exactly; adding a dependency means
    // adding a field, a constructor parameter and an argument here in the same position.
    return new MainViewModel(
        permissionManagerProvider.get(),
        permissionUpdatesProvider.get(),
        searchableTripProvider.get(),
        connectivityManagerProvider.get(),
        configModuleProvider.get(),
        mspCategoryFactoryProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
