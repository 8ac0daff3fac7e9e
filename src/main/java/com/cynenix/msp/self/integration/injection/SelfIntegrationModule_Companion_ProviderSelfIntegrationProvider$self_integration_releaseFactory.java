/*
 * Provider that obtains the SelfIntegrationProvider from the module's static provides method,
 * null-checks it and returns it, with one shared factory instance kept in a nested holder class.
 */
package com.cynenix.msp.self.integration.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.msp.self.SelfIntegrationProvider;

import javax.inject.Provider;

public final class SelfIntegrationModule_Companion_ProviderSelfIntegrationProvider$self_integration_releaseFactory implements Provider {
  @Override
  public Object get() {
    SelfIntegrationProvider provider = SelfIntegrationModule.providerSelfIntegrationProvider();
    // Passes the result to a null check carrying the message for a provides method not marked
    // nullable.
    Transaction.checkNotNull1(provider, "Cannot return null from a non-@Nullable @Provides method");
    return provider;
  }

  /**
   * Holds the single factory instance, which is created when this holder class is first used.
   */
  public static final class InstanceHolder {
    public static final SelfIntegrationModule_Companion_ProviderSelfIntegrationProvider$self_integration_releaseFactory INSTANCE = new SelfIntegrationModule_Companion_ProviderSelfIntegrationProvider$self_integration_releaseFactory();
  }
}
