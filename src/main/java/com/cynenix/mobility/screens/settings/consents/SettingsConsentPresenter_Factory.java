/*
 * Builds a new SettingsConsentPresenter on every get() call from a user SDK, an account manager, a
 * consent cache and io and main schedulers. Each dependency is fetched from its provider once per
 * call, in constructor order, and the cache is requested by its SettingsConsentCache type.
 */
package com.cynenix.mobility.screens.settings.consents;

import com.cynenix.account.AccountManager;
import com.cynenix.user.UserSdk;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SettingsConsentPresenter_Factory implements Provider {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<AccountManager> accountManagerProvider;

  /**
   * Typed as SettingsConsentCache rather than CynenixSettingsConsentCache, so whichever binding
   * supplies that type is what the presenter receives.
   */
  public final Provider<SettingsConsentCache> consentCacheProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  /**
   * Like ioSchedulerProvider this is a plain Scheduler provider, so the presenter tells the two
   * apart only by argument position.
   */
  public final Provider<Scheduler> mainSchedulerProvider;

  public SettingsConsentPresenter_Factory(
      Provider<UserSdk> userSdkProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SettingsConsentCache> consentCacheProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.userSdkProvider = userSdkProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.consentCacheProvider = consentCacheProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public Object get() {
    // A new presenter is created each time; the consent cache passed in may still be shared if its
    // provider returns the same instance.
    return new SettingsConsentPresenter(
        userSdkProvider.get(),
        accountManagerProvider.get(),
        consentCacheProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }
}
