/*
 * Supplies the OkHttpClient by reading a Version, an Environment, a device id and the Application
 * from its providers. It hands them to EnvironmentModule.client, which does the actual building,
 * and runs the result through the null-return check.
 */
package com.cynenix.network.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.network.ForceUpdateDialog;
import com.cynenix.network.Version;
import com.cynenix.network.environment.Environment;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class EnvironmentModule_ClientFactory implements Provider {
  public final Provider<Version> versionProvider;

  public final Provider<Environment> environmentProvider;

  public final Provider<String> deviceIdProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<ForceUpdateDialog> forceUpdateDialogProvider;

  public EnvironmentModule_ClientFactory(Provider<Version> versionProvider,
      Provider<Environment> environmentProvider, Provider<String> deviceIdProvider,
      Provider<Application> applicationProvider,
      Provider<ForceUpdateDialog> forceUpdateDialogProvider) {
    this.versionProvider = versionProvider;
    this.environmentProvider = environmentProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.applicationProvider = applicationProvider;
    this.forceUpdateDialogProvider = forceUpdateDialogProvider;
  }

  @Override
  public Object get() {
    // The providers are read one after another before the client is built, so any work they do to
    // produce their values happens first and in this order.
    Version version = versionProvider.get();
    Environment environment = environmentProvider.get();
    String deviceId = deviceIdProvider.get();
    Application application = applicationProvider.get();
    forceUpdateDialogProvider.get();
    // EnvironmentModule.client receives version, environment, device id and application in the
    // same order they were read; only the device id is a String.
    OkHttpClient client = EnvironmentModule.client(version, 
        environment, 
        deviceId, 
        application);
    Transaction.checkNotNull1(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
