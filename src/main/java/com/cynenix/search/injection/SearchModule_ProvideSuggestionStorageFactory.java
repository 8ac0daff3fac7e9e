/*
 * Provider that asks SearchModule for suggestion storage, built from the application and the I/O
 * scheduler, each time get() runs.
 */
package com.cynenix.search.injection;

import android.app.Application;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SearchModule_ProvideSuggestionStorageFactory implements Provider {

  public SearchModule_ProvideSuggestionStorageFactory(Provider<Application> applicationProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    // The application is fetched before the scheduler. A null storage result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(SearchModule.provideSuggestionStorage(applicationProvider.get(), ioSchedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public final Provider<Application> applicationProvider;

  /**
   * Supplies the scheduler handed to provideSuggestionStorage as its second argument.
   */
  public final Provider<Scheduler> ioSchedulerProvider;
}
