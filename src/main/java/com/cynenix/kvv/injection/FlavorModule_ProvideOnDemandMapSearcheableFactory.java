/*
 * Builds the on-demand map searchable from the application, the shuttle logo drawable, the
 * vehicles overview service and the areas service. The logo is resolved through AppCompatResources
 * at each get(). The component memoizes the searchable and passes it into the on-demand SDK.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.firebase.database.Transaction;
import com.cynenix.kvv.R;
import com.cynenix.ondemand.rider.network.OnDemandMapSearchable;
import com.cynenix.ondemand.rider.service.areas.AreasService;
import com.cynenix.ondemand.rider.service.vehicles.VehiclesOverviewService;

import javax.inject.Provider;

public final class FlavorModule_ProvideOnDemandMapSearcheableFactory
    implements Provider {
    public final Provider<Application> applicationProvider;

    public final Provider<VehiclesOverviewService> vehicleServiceProvider;

    public final Provider<AreasService> areasServiceProvider;

    /**
     * Takes the application, vehicle service and areas service in the order the component passes
     * them.
     */
    public FlavorModule_ProvideOnDemandMapSearcheableFactory(Provider<Application> applicationProvider,
                                                             Provider<VehiclesOverviewService> vehicleServiceProvider,
                                                             Provider<AreasService> areasServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.vehicleServiceProvider = vehicleServiceProvider;
        this.areasServiceProvider = areasServiceProvider;
    }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    // AppCompatResources.getDrawable returns null when it finds nothing, and the searchable
    // receives that value as is.
    OnDemandMapSearchable searchable =
            new OnDemandMapSearchable(application,
                    AppCompatResources.getDrawable(application, R.drawable.ondemand_rider_ic_myshuttle_logo),
                    vehicleServiceProvider.get(),
                    areasServiceProvider.get());
    Transaction.checkNotNull1(searchable, "Cannot return null from a non-@Nullable @Provides method");
    return searchable;
  }
}
