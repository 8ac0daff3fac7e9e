/*
 * Builds a CynenixAccountAuthenticator from six dependencies: the Application, Environment,
 * Version, ForceUpdateDialog, AccountManager and Clock. Each get() reads every provider once and
 * constructs a new authenticator from the values. It then hands the result with the non-null
 * message to Transaction.checkNotNull1 before returning it.
 */
package com.cynenix.network.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.account.AccountManager;
import com.cynenix.clock.Clock;
import com.cynenix.network.ForceUpdateDialog;
import com.cynenix.network.CynenixAccountAuthenticator;
import com.cynenix.network.Version;
import com.cynenix.network.environment.Environment;

import javax.inject.Provider;

public final class EnvironmentModule_ProvideAuthenticatorFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<Environment> environmentProvider;

  public final Provider<Version> versionProvider;

  public final Provider<ForceUpdateDialog> forceUpdateDialogProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Clock> clockProvider;

  public EnvironmentModule_ProvideAuthenticatorFactory(Provider<Application> applicationProvider,
      Provider<Environment> environmentProvider, Provider<Version> versionProvider,
      Provider<ForceUpdateDialog> forceUpdateDialogProvider,
      Provider<AccountManager> accountManagerProvider, Provider<Clock> clockProvider) {
    this.applicationProvider = applicationProvider;
    this.environmentProvider = environmentProvider;
    this.versionProvider = versionProvider;
    this.forceUpdateDialogProvider = forceUpdateDialogProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Object get() {
    // Values are read in field order, which is not the constructor's parameter order used below.
    Application application = applicationProvider.get();
    Environment environment = environmentProvider.get();
    Version version = versionProvider.get();
    ForceUpdateDialog dialog = forceUpdateDialogProvider.get();
    AccountManager manager = accountManagerProvider.get();
    Clock clock = clockProvider.get();
    // The constructor takes version before environment, the reverse of the order they were read;
    // the two have distinct types, so swapping them here would fail to compile rather than mix
    // them up silently.
    CynenixAccountAuthenticator authenticator = new CynenixAccountAuthenticator(application, 
        version, 
        environment, 
        dialog, 
        manager, 
        clock);
    Transaction.checkNotNull1(authenticator, "Cannot return null from a non-@Nullable @Provides method");
    return authenticator;
  }
}
