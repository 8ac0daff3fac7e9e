/*
 * Supplies the Moshi built by MobilityModule.provideDefaultMoshi, a new instance per get(),
 * checked by Transaction.checkNotNull1.
 */
package com.cynenix.mobility.injection;

import com.google.firebase.database.Transaction;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class MobilityModule_ProvideDefaultMoshiFactory implements Provider {
  @Override
  public Object get() {
    Moshi moshi = MobilityModule.provideDefaultMoshi();
    Transaction.checkNotNull1(moshi, "Cannot return null from a non-@Nullable @Provides method");
    return moshi;
  }

  /**
   * Created when InstanceHolder is first initialized; the factory holds no state, so one shared
   * instance serves every use.
   */
  public static final class InstanceHolder {
    public static final MobilityModule_ProvideDefaultMoshiFactory INSTANCE = new MobilityModule_ProvideDefaultMoshiFactory();
  }
}
