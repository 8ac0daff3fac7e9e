/*
 * Injection provider that builds a new SearchPresenter on each get call from fourteen dependency
 * providers. Seven of them are wrapped in Dagger's DoubleCheck.lazy: the search and user SDKs, the
 * location, permission and account managers, the filter storage and the clock. Each of these is
 * resolved only when the presenter first uses it and is then cached for that presenter. The other
 * seven are fetched immediately: the current-location suggestion, permission updates, suggestion
 * storage, the three schedulers and the application. create is a static shortcut for the
 * constructor.
 */
package com.cynenix.searchui;

import android.app.Application;

import com.cynenix.account.AccountManager;
import com.cynenix.clock.Clock;
import com.cynenix.permission.PermissionManager;
import com.cynenix.search.SearchSdk;
import com.cynenix.search.persistence.SearchFilterStorage;
import com.cynenix.search.suggestions.CurrentLocationSuggestion;
import com.cynenix.search.suggestions.SuggestionStorage;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;
import com.cynenix.user.UserSdk;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Provider {
  public final Provider<SearchSdk> searchSdkProvider;

  public final Provider<UserSdk> userSdkProvider;

  /**
   * Fetched eagerly in get, so the suggestion is resolved from this provider when each presenter
   * is created.
   */
  public final Provider<CurrentLocationSuggestion> currentLocationSuggestionProvider;

  public final Provider<LocationManager> locationManagerProvider;

  public final Provider<PermissionManager> permissionManagerProvider;

  public final Provider<AccountManager> accountManagerProvider;

  /**
   * Its name differs from its SearchFilterStorage type; get wraps it lazily, so the storage is
   * only obtained when the presenter first asks for it.
   */
  public final Provider<SearchFilterStorage> searchFilterProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<SuggestionStorage> suggestionStorageProvider;

  public final Provider<Clock> clockProvider;

  /**
   * The three Scheduler providers share one type and are told apart only by position. Swapping the
   * io, main and computation arguments still compiles but hands the presenter the wrong scheduler.
   */
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public final Provider<Application> applicationProvider;

  /**
   * Only stores the providers; nothing is fetched until get, so building the factory creates no
   * dependency.
   */
  public SearchPresenter_Factory(Provider<SearchSdk> searchSdkProvider,
      Provider<UserSdk> userSdkProvider,
      Provider<CurrentLocationSuggestion> currentLocationSuggestionProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SearchFilterStorage> searchFilterProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<SuggestionStorage> suggestionStorageProvider, Provider<Clock> clockProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider, Provider<Application> applicationProvider) {
    this.searchSdkProvider = searchSdkProvider;
    this.userSdkProvider = userSdkProvider;
    this.currentLocationSuggestionProvider = currentLocationSuggestionProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.searchFilterProvider = searchFilterProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.suggestionStorageProvider = suggestionStorageProvider;
    this.clockProvider = clockProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    // Each call makes fresh Lazy wrappers, so two presenters never share a cached lazy value,
    // though the underlying providers may still return a shared instance. Argument order must
    // match the SearchPresenter constructor exactly.
    return new SearchPresenter(DoubleCheck.lazy(searchSdkProvider), DoubleCheck.lazy(userSdkProvider), currentLocationSuggestionProvider.get(), DoubleCheck.lazy(locationManagerProvider), DoubleCheck.lazy(permissionManagerProvider), DoubleCheck.lazy(accountManagerProvider), DoubleCheck.lazy(searchFilterProvider), permissionUpdatesProvider.get(), suggestionStorageProvider.get(), DoubleCheck.lazy(clockProvider), ioSchedulerProvider.get(), mainSchedulerProvider.get(), computationSchedulerProvider.get(), applicationProvider.get());
  }

  /**
   * Static factory equal to the constructor, passing the fourteen providers through in the same
   * order.
   */
  public static SearchPresenter_Factory create(Provider<SearchSdk> searchSdkProvider,
      Provider<UserSdk> userSdkProvider,
      Provider<CurrentLocationSuggestion> currentLocationSuggestionProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SearchFilterStorage> searchFilterProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<SuggestionStorage> suggestionStorageProvider, Provider<Clock> clockProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider, Provider<Application> applicationProvider) {
    return new SearchPresenter_Factory(searchSdkProvider, userSdkProvider, currentLocationSuggestionProvider, locationManagerProvider, permissionManagerProvider, accountManagerProvider, searchFilterProvider, permissionUpdatesProvider, suggestionStorageProvider, clockProvider, ioSchedulerProvider, mainSchedulerProvider, computationSchedulerProvider, applicationProvider);
  }
}
