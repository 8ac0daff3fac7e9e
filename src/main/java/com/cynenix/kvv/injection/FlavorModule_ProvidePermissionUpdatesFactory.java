/*
 * Wraps the permission manager from the provider in a new PermissionUpdates on each get(). The
 * component passes its memoized manager and memoizes this too, so the map searchables and
 * presenters observe one instance over one manager.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.permission.PermissionManager;
import com.cynenix.tools.location.PermissionUpdates;

import javax.inject.Provider;

public final class FlavorModule_ProvidePermissionUpdatesFactory implements Provider {
    public final Provider<PermissionManager> permissionManagerProvider;

  public FlavorModule_ProvidePermissionUpdatesFactory(
          Provider<PermissionManager> permissionManagerProvider) {
    this.permissionManagerProvider = permissionManagerProvider;
  }

  @Override
  public Object get() {
    PermissionUpdates updates = new PermissionUpdates(permissionManagerProvider.get());
    Transaction.checkNotNull1(updates, "Cannot return null from a non-@Nullable @Provides method");
    return updates;
  }
}
