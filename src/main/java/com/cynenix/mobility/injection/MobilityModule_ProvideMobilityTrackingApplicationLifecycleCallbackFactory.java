/*
 * Supplies the ApplicationLifecycleCallback from
 * MobilityModule.provideMobilityTrackingApplicationLifecycleCallback, which wraps the Application
 * in a MobilityTrackingApplicationLifecycleCallback; the result passes Transaction.checkNotNull1
 * before return.
 */
package com.cynenix.mobility.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.lifecycle.ApplicationLifecycleCallback;

import javax.inject.Provider;

public final class MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    // The declared type is the ApplicationLifecycleCallback interface, so callers never see the
    // concrete tracking class.
    ApplicationLifecycleCallback callback = MobilityModule.provideMobilityTrackingApplicationLifecycleCallback(applicationProvider.get());
    Transaction.checkNotNull1(callback, "Cannot return null from a non-@Nullable @Provides method");
    return callback;
  }
}
