/*
 * Supplies a GpsStatusChanges built from the Application. The Application comes from the provider
 * handed to the constructor.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.tools.location.GpsStatusChanges;

import javax.inject.Provider;

public final class FlavorModule_ProvideStatusChangesFactory implements Provider {
    public final Provider<Application> applicationProvider;

    public FlavorModule_ProvideStatusChangesFactory(Provider<Application> provider) {
        applicationProvider = provider;
    }

    @Override
    public Object get() {
        Application application = applicationProvider.get();
        // Each get() call builds a fresh GpsStatusChanges, and this factory keeps no earlier
        // instance for reuse.
        GpsStatusChanges gpsStatusChanges = new GpsStatusChanges(application);
        Transaction.checkNotNull1(gpsStatusChanges, "Cannot return null from a non-@Nullable @Provides method");
        return gpsStatusChanges;
    }
}
