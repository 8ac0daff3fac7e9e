/*
 * Builds a new AccountViewModel on every get() call, pulling one value from each stored provider
 * and passing them in constructor order: user SDK, account manager, shortcuts.
 */
package com.cynenix.mobility.screens.account;

import com.cynenix.account.AccountManager;
import com.cynenix.shortcuts.Shortcuts;
import com.cynenix.user.UserSdk;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Provider {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Shortcuts> shortcutsProvider;

  public AccountViewModel_Factory(
      Provider<UserSdk> userSdkProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Shortcuts> shortcutsProvider) {
    this.userSdkProvider = userSdkProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.shortcutsProvider = shortcutsProvider;
  }

  @Override
  public Object get() {
    // Nothing is cached in this factory, so two calls give two separate view models even if the
    // injected dependencies are shared.
    return new AccountViewModel(
        userSdkProvider.get(),
        accountManagerProvider.get(),
        shortcutsProvider.get());
  }
}
