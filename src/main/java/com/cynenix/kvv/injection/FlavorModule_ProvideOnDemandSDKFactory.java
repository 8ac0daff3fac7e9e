/*
 * Builds the on-demand rider SDK that the component puts under "ondemand" in its bookable, map and
 * trip maps. Its parts are the application, the shuttle logo, the areas service, the trip and map
 * searchables and the places REST client. All are fetched inside get(), and the component memoizes
 * the result. So the searchables the SDK holds are the same instances the on-demand screens
 * receive.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.firebase.database.Transaction;
import com.cynenix.kvv.R;
import com.cynenix.ondemand.rider.network.CynenixOnDemandRiderSdk;
import com.cynenix.ondemand.rider.network.OnDemandMapSearchable;
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable;
import com.cynenix.ondemand.rider.service.areas.AreasService;
import com.cynenix.ondemand.rider.service.places.PlacesRest;

import javax.inject.Provider;

public final class FlavorModule_ProvideOnDemandSDKFactory implements Provider {

    public final Provider<AreasService> areasServiceProvider;

    public final Provider<OnDemandMapSearchable> mapSearchableProvider;

    public final Provider<OnDemandTripSearchable> tripSearchableProvider;

    public final Provider<PlacesRest> placesRestProvider;

    public final Provider<Application> applicationProvider;

  /**
   * The trip searchable comes before the map searchable here, matching the component's call and
   * the SDK constructor's order.
   */
  public FlavorModule_ProvideOnDemandSDKFactory(
          Provider<Application> applicationProvider,
          Provider<AreasService> areasServiceProvider,
          Provider<OnDemandTripSearchable> tripSearchable,
          Provider<OnDemandMapSearchable> mapSearchableProvider,
          Provider<PlacesRest> placesRestProvider) {
    this.applicationProvider = applicationProvider;
    this.areasServiceProvider = areasServiceProvider;
    this.tripSearchableProvider = tripSearchable;
    this.mapSearchableProvider = mapSearchableProvider;
    this.placesRestProvider = placesRestProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    // The same logo resource as the two searchables, resolved again here.
    CynenixOnDemandRiderSdk sdk =
            new CynenixOnDemandRiderSdk(application,
                    AppCompatResources.getDrawable(application, R.drawable.ondemand_rider_ic_myshuttle_logo),
                    areasServiceProvider.get(),
                    tripSearchableProvider.get(),
                    mapSearchableProvider.get(),
                    placesRestProvider.get());
    Transaction.checkNotNull1(sdk, "Cannot return null from a non-@Nullable @Provides method");
    return sdk;
  }
}
