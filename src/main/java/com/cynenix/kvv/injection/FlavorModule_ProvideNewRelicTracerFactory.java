/*
 * Builds a NewRelicTracer over the application on each get(). Nothing here caches it, so a caller
 * wanting one tracer must memoize the provider.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.tracer.newrelic.NewRelicTracer;

import javax.inject.Provider;

public final class FlavorModule_ProvideNewRelicTracerFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public FlavorModule_ProvideNewRelicTracerFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    NewRelicTracer tracer = new NewRelicTracer(applicationProvider.get());
    Transaction.checkNotNull1(tracer, "Cannot return null from a non-@Nullable @Provides method");
    return tracer;
  }
}
