/*
 * Injection provider that creates a new StadtMobilModule.StadtMobilSelfIntegration on each get
 * call. It passes the application, a SelfIntegrationMapSearchable and a
 * SelfIntegrationConfiguration, each fetched from its own provider at that moment.
 */
package com.cynenix.self.integration.stadtmobil.injection;

import android.app.Application;

import com.cynenix.msp.self.SelfIntegrationMapSearchable;
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration;

import javax.inject.Provider;

public final class StadtMobilModule_StadtMobilSelfIntegration_Factory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<SelfIntegrationMapSearchable> mapSearchableProvider;

  public final Provider<SelfIntegrationConfiguration> integrationConfigurationProvider;

  public StadtMobilModule_StadtMobilSelfIntegration_Factory(
      Provider<Application> applicationProvider,
      Provider<SelfIntegrationMapSearchable> mapSearchableProvider,
      Provider<SelfIntegrationConfiguration> integrationConfigurationProvider) {
    this.applicationProvider = applicationProvider;
    this.mapSearchableProvider = mapSearchableProvider;
    this.integrationConfigurationProvider = integrationConfigurationProvider;
  }

  @Override
  public Object get() {
    // All three dependencies are fetched eagerly, in constructor order; the raw Provider type
    // returns Object, so callers must cast to the integration type.
    return new StadtMobilModule.StadtMobilSelfIntegration(applicationProvider.get(), mapSearchableProvider.get(), integrationConfigurationProvider.get());
  }
}
