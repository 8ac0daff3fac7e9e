/*
 * Returns an immutable empty Set on each get() call, after first calling the Application provider.
 */
package com.cynenix.network.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class EnvironmentModule_DefaultUserCacheSetFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public EnvironmentModule_DefaultUserCacheSetFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    applicationProvider.get();
    // Collections.emptySet() returns one shared immutable instance, so an add on the result throws
    // UnsupportedOperationException instead of growing the set.
    Set set = Collections.emptySet();
    Transaction.checkNotNull1(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }
}
