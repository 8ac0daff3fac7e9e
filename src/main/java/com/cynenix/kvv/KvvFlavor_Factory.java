/*
 * Each get() builds a new KvvFlavor over whatever the held SDK provider returns. The component
 * passes its memoized generic public transport SDK, so every KvvFlavor wraps that same SDK.
 */
package com.cynenix.kvv;

import com.cynenix.publictransport.GenericPublictransportMspSdk;

import javax.inject.Provider;

public final class KvvFlavor_Factory implements Provider {

  public final Provider<GenericPublictransportMspSdk> publictransportMspSdkProvider;

  public KvvFlavor_Factory(Provider<GenericPublictransportMspSdk> publictransportMspSdkProvider) {
    this.publictransportMspSdkProvider = publictransportMspSdkProvider;
  }

  @Override
  public Object get() {
    return new KvvFlavor(publictransportMspSdkProvider.get());
  }
}
