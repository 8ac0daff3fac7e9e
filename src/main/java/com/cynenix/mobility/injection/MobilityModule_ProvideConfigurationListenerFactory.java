/*
 * Delegates to MobilityModule.provideConfigurationListener on each get(), reading all providers at
 * call time and passing the result to Transaction.checkNotNull1 with a null-result message before
 * returning it.
 */
package com.cynenix.mobility.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.account.AccountManager;
import com.cynenix.clearable.Clearable;
import com.cynenix.configuration.ConfigurationListener;
import com.cynenix.mobility.config.DefaultLocationProvider;
import com.cynenix.shortcuts.Shortcuts;

import javax.inject.Provider;

/**
 * Each get() supplies a new CynenixConfigurationListener built from five providers.
 */
public final class MobilityModule_ProvideConfigurationListenerFactory implements Provider {
  /**
   * userCacheProvider and appCacheProvider share the Clearable type; their order in get() decides
   * which cache the listener receives as user cache and which as app cache.
   */
  public final Provider<Clearable> userCacheProvider;

  public final Provider<Clearable> appCacheProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Shortcuts> shortcutsProvider;

  public final Provider<DefaultLocationProvider> locationProvider;

  public MobilityModule_ProvideConfigurationListenerFactory(
      Provider<Clearable> userCacheProvider,
      Provider<Clearable> appCacheProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Shortcuts> shortcutsProvider,
      Provider<DefaultLocationProvider> locationProvider) {
    this.userCacheProvider = userCacheProvider;
    this.appCacheProvider = appCacheProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.shortcutsProvider = shortcutsProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public Object get() {
    // Arguments follow provideConfigurationListener's parameter order; locationProvider supplies
    // the DefaultLocationProvider.
    ConfigurationListener listener = MobilityModule.provideConfigurationListener(userCacheProvider.get(), appCacheProvider.get(), accountManagerProvider.get(), shortcutsProvider.get(), locationProvider.get());
    Transaction.checkNotNull1(listener, "Cannot return null from a non-@Nullable @Provides method");
    return listener;
  }
}
