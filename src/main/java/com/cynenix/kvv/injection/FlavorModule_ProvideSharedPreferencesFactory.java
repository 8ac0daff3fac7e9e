/*
 * Supplies the application's default SharedPreferences for injection. get() takes the Application
 * from the provider passed to the constructor and looks up its default preferences through
 * PreferenceManager.
 */
package com.cynenix.kvv.injection;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.database.Transaction;

import javax.inject.Provider;

public final class FlavorModule_ProvideSharedPreferencesFactory implements Provider {
    public final Provider<Application> applicationProvider;

    public FlavorModule_ProvideSharedPreferencesFactory(Provider<Application> provider) {
        applicationProvider = provider;
    }

    @Override
    public Object get() {
        // applicationProvider is asked again on each call.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationProvider.get());
        // The preferences are passed to Transaction.checkNotNull1 with a message saying a
        // @Provides method may not return null, then returned unchanged.
        Transaction.checkNotNull1(defaultSharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
        return defaultSharedPreferences;
    }
}
