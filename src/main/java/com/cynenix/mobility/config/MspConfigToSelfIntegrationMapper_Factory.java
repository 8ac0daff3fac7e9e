/*
 * Builds an MspConfigToSelfIntegrationMapper from ten dependencies: the Application, a points
 * detail interactor, a FirebaseDatabase, permission updates, a location manager, a search service,
 * a self integration provider and three RxJava schedulers. The constructor only stores the ten
 * providers. Each get() call then fetches every dependency once, in declaration order, and passes
 * them in that order to a new mapper, so every call yields a distinct mapper.
 * MspCategoryFactory_Factory takes this mapper as one of its inputs.
 */
package com.cynenix.mobility.config;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;
import com.cynenix.msp.points.interactor.PointsDetailInteractor;
import com.cynenix.msp.self.SelfIntegrationProvider;
import com.cynenix.search.SearchService;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MspConfigToSelfIntegrationMapper_Factory implements Provider {
    /**
     * Source of the Application handed to the mapper, fetched anew on each get() call.
     */
    public final Provider<Application> applicationProvider;

    public final Provider<PointsDetailInteractor> pointsDetailInteractorProvider;

    /**
     * FirebaseDatabase is taken from injection rather than looked up here, so the component
     * decides which database instance the mapper uses.
     */
    public final Provider<FirebaseDatabase> firebaseDatabaseProvider;

    public final Provider<PermissionUpdates> permissionUpdatesProvider;

    public final Provider<LocationManager> locationManagerProvider;

    public final Provider<SearchService> searchServiceProvider;

    /**
     * The name differs from the other fields by lacking "Provider" as a suffix, yet it holds a
     * Provider<SelfIntegrationProvider> just like the rest.
     */
    public final Provider<SelfIntegrationProvider> selfIntegrationProvider;

    /**
     * Three fields share the type Provider<Scheduler>: I/O, main and computation. Only constructor
     * position tells them apart, so reordering arguments compiles but hands each role the wrong
     * scheduler.
     */
    public final Provider<Scheduler> ioSchedulerProvider;

    public final Provider<Scheduler> mainSchedulerProvider;

    public final Provider<Scheduler> computationSchedulerProvider;

    public MspConfigToSelfIntegrationMapper_Factory(Provider<Application> applicationProvider,
            Provider<PointsDetailInteractor> pointsDetailInteractorProvider,
            Provider<FirebaseDatabase> firebaseDatabaseProvider,
            Provider<PermissionUpdates> permissionUpdatesProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<SearchService> searchServiceProvider,
            Provider<SelfIntegrationProvider> selfIntegrationProvider,
            Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
            Provider<Scheduler> computationSchedulerProvider) {
        this.applicationProvider = applicationProvider;
        this.pointsDetailInteractorProvider = pointsDetailInteractorProvider;
        this.firebaseDatabaseProvider = firebaseDatabaseProvider;
        this.permissionUpdatesProvider = permissionUpdatesProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.searchServiceProvider = searchServiceProvider;
        this.selfIntegrationProvider = selfIntegrationProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.computationSchedulerProvider = computationSchedulerProvider;
    }

    @Override
    public Object get() {
        // Dependencies are fetched one after another before construction, and an exception from
        // any provider leaves get() without a mapper.
        Application application = applicationProvider.get();
        PointsDetailInteractor pointsDetailInteractor = pointsDetailInteractorProvider.get();
        FirebaseDatabase firebaseDatabase = firebaseDatabaseProvider.get();
        PermissionUpdates permissionUpdates = permissionUpdatesProvider.get();
        LocationManager locationManager = locationManagerProvider.get();
        SearchService searchService = searchServiceProvider.get();
        SelfIntegrationProvider selfIntegration = selfIntegrationProvider.get();
        Scheduler ioScheduler = ioSchedulerProvider.get();
        Scheduler mainScheduler = mainSchedulerProvider.get();
        Scheduler computationScheduler = computationSchedulerProvider.get();
        // The three schedulers go last, in I/O, main, computation order, matching the order in
        // which they were fetched.
        return new MspConfigToSelfIntegrationMapper(application, pointsDetailInteractor, firebaseDatabase, permissionUpdates, locationManager, searchService, selfIntegration, ioScheduler, mainScheduler, computationScheduler);
    }
}
