/*
 * Builds the on-demand trip searchable over the application, the shuttle logo, the trips REST
 * client and the passenger configuration. The component memoizes it, so the configuration it holds
 * is the one made at that first get(); the trips fragment and bottom sheet receive new
 * configurations of their own.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.firebase.database.Transaction;
import com.cynenix.kvv.R;
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable;
import com.cynenix.ondemand.rider.service.trips.TripsRest;
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration;

import javax.inject.Provider;

public final class FlavorModule_ProvideOnDemandTripSearchableFactory
    implements Provider {

  public final Provider<Application> applicationProvider;

  public final Provider<TripsRest> tripsRestProvider;

  public final Provider<PassengerConfiguration> passengerConfigurationProvider;

  public FlavorModule_ProvideOnDemandTripSearchableFactory(
          Provider<Application> applicationProvider,
          Provider<TripsRest> tripsRestProvider,
          Provider<PassengerConfiguration> passengerConfigurationProvider) {
    this.applicationProvider = applicationProvider;
    this.tripsRestProvider = tripsRestProvider;
    this.passengerConfigurationProvider = passengerConfigurationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    // Every dependency is fetched inside get(), when the memoizing wrapper first asks.
    OnDemandTripSearchable searchable =
            new OnDemandTripSearchable(application,
                    AppCompatResources.getDrawable(application, R.drawable.ondemand_rider_ic_myshuttle_logo),
                    tripsRestProvider.get(),
                    passengerConfigurationProvider.get());
    Transaction.checkNotNull1(searchable, "Cannot return null from a non-@Nullable @Provides method");
    return searchable;
  }
}
