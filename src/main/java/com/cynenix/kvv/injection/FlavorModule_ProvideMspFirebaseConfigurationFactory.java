/*
 * Supplies the Firebase configuration for the mobility providers: each get() makes a new
 * MspFirebaseConfiguration from three string constants. The component builds its public transport,
 * Nextbike, TIER, VOI and self-integration databases from it.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.msp.injection.MspFirebaseConfiguration;

import javax.inject.Provider;

public final class FlavorModule_ProvideMspFirebaseConfigurationFactory
    implements Provider {
  
  @Override
  public Object get() {  
      MspFirebaseConfiguration configuration =
              new MspFirebaseConfiguration(
                      "YOUR_FIREBASE_APP_ID",
                      "YOUR_SECOND_FIREBASE_APP_ID",
                      //API KEY
                      "YOUR_FIREBASE_API_KEY"
              );
      Transaction.checkNotNull1(configuration, "Cannot return null from a non-@Nullable @Provides method");
      return configuration;
  }

  /**
   * The component reads the configuration through this static instance without memoizing it.
   */
  public static final class InstanceHolder {
    public static final FlavorModule_ProvideMspFirebaseConfigurationFactory INSTANCE = new FlavorModule_ProvideMspFirebaseConfigurationFactory();
  }
}
