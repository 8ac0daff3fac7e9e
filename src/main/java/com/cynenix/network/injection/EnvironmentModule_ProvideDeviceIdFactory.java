/*
 * Derives the device id string from the Application through
 * CynenixAuthenticationActivity.getDeviceID each time get() runs. The id then passes through the
 * null-return check before it is returned.
 */
package com.cynenix.network.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.network.CynenixAuthenticationActivity;

import javax.inject.Provider;

public final class EnvironmentModule_ProvideDeviceIdFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public EnvironmentModule_ProvideDeviceIdFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    String deviceId = CynenixAuthenticationActivity.getDeviceID(applicationProvider.get());
    Transaction.checkNotNull1(deviceId, "Cannot return null from a non-@Nullable @Provides method");
    return deviceId;
  }
}
