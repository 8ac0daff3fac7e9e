/*
 * Builds a fresh PublicTransportActivityLifeCycle on each get(), handing it the AppInitCallback
 * that the stored provider yields at that moment, so the callback is resolved per construction.
 */
package com.cynenix.publictransport.lifecycle;

import com.cynenix.msp.lifecycle.AppInitCallback;

import javax.inject.Provider;

public final class PublicTransportActivityLifeCycle_Factory
    implements Provider<PublicTransportActivityLifeCycle> {
  public final Provider<AppInitCallback> appInitCallbackProvider;

  public PublicTransportActivityLifeCycle_Factory(
      Provider<AppInitCallback> appInitCallbackProvider) {
    this.appInitCallbackProvider = appInitCallbackProvider;
  }

  @Override
  public PublicTransportActivityLifeCycle get() {
    return new PublicTransportActivityLifeCycle(appInitCallbackProvider.get());
  }
}
