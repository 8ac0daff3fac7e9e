/*
 * Supplies the on-demand passenger selector's configuration. Each get() makes a new
 * PassengerConfiguration with a fixed number, two passenger kinds with their string resources, a
 * default selection and a flag. The component reads it through the static InstanceHolder without
 * memoizing, so each reader gets a separate object.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.kvv.R;
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration;
import com.cynenix.ondemand.rider.views.passengerselector.PassengerKindDefinition;
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelection;

import java.util.Arrays;
import java.util.Collections;

import javax.inject.Provider;

public final class FlavorModule_ProvidePassengerSelectorConfigFactory
    implements Provider {

  @Override
  public Object get() {
    // Two kinds are offered. The default selection's "ADULT" repeats the first kind's id, so rename
    // the two strings together.
    PassengerConfiguration configuration =
        new PassengerConfiguration(
                5,
                Arrays.asList(new PassengerKindDefinition[]{
                        new PassengerKindDefinition("ADULT", R.string.ondemand_rider_passengerSelector_Adult),
                        new PassengerKindDefinition("CHILD", R.string.ondemand_rider_passengerSelector_Child)
                }),
                new PassengerSelection(Collections.singletonList("ADULT"), false),
                false);
    // A new object per call, so callers may hold it without sharing state.
    Transaction.checkNotNull1(configuration, "Cannot return null from a non-@Nullable @Provides method");
    return configuration;
  }

  /**
   * One factory instance; see get() for the per-call configuration.
   */
  public static final class InstanceHolder {
    public static final FlavorModule_ProvidePassengerSelectorConfigFactory INSTANCE = new FlavorModule_ProvidePassengerSelectorConfigFactory();
  }
}
