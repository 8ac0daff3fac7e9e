/*
 * Supplies the event-name set from MobilityModule.provideWhitelistedEvents, a new mutable HashSet
 * per get(), checked by Transaction.checkNotNull1.
 */
package com.cynenix.mobility.injection;

import com.google.firebase.database.Transaction;

import java.util.Set;

import javax.inject.Provider;

public final class MobilityModule_ProvideWhitelistedEventsFactory implements Provider {
  @Override
  public Object get() {
    Set<String> whiteList = MobilityModule.provideWhitelistedEvents();
    Transaction.checkNotNull1(whiteList, "Cannot return null from a non-@Nullable @Provides method");
    return whiteList;
  }

  /**
   * Created when InstanceHolder is first initialized; the factory holds no state, so one shared
   * instance serves every use.
   */
  public static final class InstanceHolder {
    public static final MobilityModule_ProvideWhitelistedEventsFactory INSTANCE = new MobilityModule_ProvideWhitelistedEventsFactory();
  }
}
