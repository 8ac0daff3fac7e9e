/*
 * Produces an OnDemandMapViewModel whose three dependencies all arrive as lazy handles: the areas
 * service, permission updates and GPS status changes. As a result, get itself resolves none of
 * them.
 */
package com.cynenix.ondemand.rider.screens.map;

import com.cynenix.ondemand.rider.service.areas.AreasService;
import com.cynenix.tools.location.PermissionUpdates;
import com.cynenix.tools.location.StatusChanges;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class OnDemandMapViewModel_Factory implements Provider {
  public final Provider<AreasService> areasServiceProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<StatusChanges> gpsStatusChangesProvider;

  public OnDemandMapViewModel_Factory(Provider<AreasService> areasServiceProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<StatusChanges> gpsStatusChangesProvider) {
    this.areasServiceProvider = areasServiceProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.gpsStatusChangesProvider = gpsStatusChangesProvider;
  }

  @Override
  public Object get() {
    // Each lazy wrapper calls its provider at most once, on first use, and returns the cached
    // result afterwards.
    return new OnDemandMapViewModel(DoubleCheck.lazy(areasServiceProvider), 
        DoubleCheck.lazy(permissionUpdatesProvider), DoubleCheck.lazy(gpsStatusChangesProvider));
  }

}
