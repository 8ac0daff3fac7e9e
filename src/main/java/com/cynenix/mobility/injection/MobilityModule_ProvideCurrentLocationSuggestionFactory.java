/*
 * Supplies a CurrentLocationSuggestion by calling MobilityModule.provideCurrentLocationSuggestion
 * with the Application from its provider, then hands the result to Transaction.checkNotNull1
 * before returning it.
 */
package com.cynenix.mobility.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.search.suggestions.CurrentLocationSuggestion;

import javax.inject.Provider;

public final class MobilityModule_ProvideCurrentLocationSuggestionFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public MobilityModule_ProvideCurrentLocationSuggestionFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    // The label string is read from resources on every get(), not cached here.
    CurrentLocationSuggestion suggestion = MobilityModule.provideCurrentLocationSuggestion(applicationProvider.get());
    Transaction.checkNotNull1(suggestion, "Cannot return null from a non-@Nullable @Provides method");
    return suggestion;
  }
}
