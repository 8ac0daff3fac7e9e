/*
 * Builds the feature flag handler by pairing fixed build-time flag values with a configuration
 * module. The instance get() resolves the configuration module through its provider and hands it
 * to the static provideFeatureFlagModule, which can also be called directly without a factory
 * instance.
 */
package com.cynenix.kvv.injection

import com.cynenix.configuration.ConfigurationModule
import com.cynenix.featureflags.BuildTimeFeatureFlagHandler
import com.cynenix.featureflags.ConfigurationFeatureFlagHandler
import com.cynenix.featureflags.FeatureFlag
import com.cynenix.featureflags.FeatureFlagHandler
import com.cynenix.mobility.injection.MobilityModule
import com.cynenix.publictransport.injection.PublicTransportModule

import javax.inject.Provider

class FeatureFlagsModule_ProvideFeatureFlagModuleFactory(
  @JvmField val configurationModuleProvider: Provider<ConfigurationModule>
) : Provider<Any> {

  override fun get() = provideFeatureFlagModule(
    configurationModuleProvider.get())

  companion object {

    @JvmStatic
    fun provideFeatureFlagModule(configurationModule: ConfigurationModule): FeatureFlagHandler {
      // Only two flags get build-time values here: the selector-labels flag is switched on and the
      // React Native flag is switched off.
      val features = hashMapOf<FeatureFlag<Boolean>, Boolean>()
      features[MobilityModule.FEATURE_FLAG_MSP_SELECTOR_LABELS] = true
      features[PublicTransportModule.FEATURE_FLAG_REACT_NATIVE_VM] = false

      val handler = BuildTimeFeatureFlagHandler(features)
      // The build-time handler is passed in together with the configuration module, so both
      // sources feed the returned handler.
      return ConfigurationFeatureFlagHandler(configurationModule, handler)
    }
  }
}
