/*
 * Creates an FcmPushTokenUploader from the installation service, a Scheduler, a device id string,
 * the FcmCache and the set of PushTokenReceiver objects. Each get() reads every provider exactly
 * once and builds a new uploader from those values.
 */
package com.cynenix.network.fcm.rest;

import com.cynenix.network.fcm.PushTokenReceiver;
import com.cynenix.network.fcm.cache.FcmCache;

import io.reactivex.Scheduler;

import java.util.Set;

import javax.inject.Provider;

public final class FcmPushTokenUploader_Factory implements Provider {
  public final Provider<PushInstallationService> pushInstallationServiceProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<String> deviceIdProvider;

  public final Provider<FcmCache> fcmCacheProvider;

  public final Provider<Set<PushTokenReceiver>> pushTokenReceiversProvider;

  public FcmPushTokenUploader_Factory(Provider<PushInstallationService> pushInstallationServiceProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<String> deviceIdProvider,
      Provider<FcmCache> fcmCacheProvider, Provider<Set<PushTokenReceiver>> pushTokenReceiversProvider) {
    this.pushInstallationServiceProvider = pushInstallationServiceProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.fcmCacheProvider = fcmCacheProvider;
    this.pushTokenReceiversProvider = pushTokenReceiversProvider;
  }

  @Override
  public Object get() {
    // Arguments follow the constructor's parameter order, and all five have distinct types, so
    // reordering them here would fail to compile rather than silently mixing values.
    return new FcmPushTokenUploader(pushInstallationServiceProvider.get(), ioSchedulerProvider.get(), deviceIdProvider.get(), fcmCacheProvider.get(), pushTokenReceiversProvider.get());
  }
}
