/*
 * Supplies a DeeplinkModule via MobilityModule.provideDeeplinkModule, which combines the handler
 * map with the scheme taken from the Version; the result is checked with Transaction.checkNotNull1
 * before it is returned.
 */
package com.cynenix.mobility.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.deeplink.DeeplinkHandler;
import com.cynenix.deeplink.DeeplinkModule;
import com.cynenix.network.Version;

import java.util.Map;

import javax.inject.Provider;

public final class MobilityModule_ProvideDeeplinkModuleFactory implements Provider {
  /**
   * Map keyed by String; the map is fetched from its provider on each get() and passed through
   * unchanged.
   */
  public final Provider<Map<String, DeeplinkHandler>> deeplinkHandlersProvider;

  public final Provider<Version> versionProvider;

  public MobilityModule_ProvideDeeplinkModuleFactory(
      Provider<Map<String, DeeplinkHandler>> deeplinkHandlersProvider,
      Provider<Version> versionProvider) {
    this.deeplinkHandlersProvider = deeplinkHandlersProvider;
    this.versionProvider = versionProvider;
  }

  @Override
  public Object get() {
    DeeplinkModule module = MobilityModule.provideDeeplinkModule(deeplinkHandlersProvider.get(), versionProvider.get());
    Transaction.checkNotNull1(module, "Cannot return null from a non-@Nullable @Provides method");
    return module;
  }
}
