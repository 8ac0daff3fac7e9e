/*
 * Builds the flavour's three legal entries, one each for legal notice, privacy and licences, from
 * a title and URL string resource and a fixed number. They go into a new HashSet on every get(),
 * to which the component adds one more item for the legal screen.
 */
package com.cynenix.kvv.injection;

import android.app.Application;

import com.google.firebase.database.Transaction;
import com.cynenix.kvv.R;
import com.cynenix.msp.SimpleLegalItemProvider;

import java.net.URI;
import java.util.HashSet;

import javax.inject.Provider;

public final class FlavorModule_ProvideLegalItemSetFactory implements Provider {
    public final Provider<Application> applicationProvider;

  public FlavorModule_ProvideLegalItemSetFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
        Application application = applicationProvider.get();
        // A HashSet has no defined iteration order, so nothing may rely on the order of the adds
        // below.
        HashSet<SimpleLegalItemProvider> itemProviders = new HashSet<>();
        // URI.create throws IllegalArgumentException if a URL resource is not a valid URI, failing
        // the whole get().
        itemProviders.add(new SimpleLegalItemProvider(
                application.getString(R.string.legal_legal_show_title),
                URI.create(application.getString(R.string.legal_legal_navigate_url)),
                5000
        ));
        itemProviders.add(new SimpleLegalItemProvider(
                application.getString(R.string.legal_privacy_show_title),
                URI.create(application.getString(R.string.legal_privacy_navigate_url)),
                5100
        ));
      itemProviders.add(new SimpleLegalItemProvider(
              application.getString(R.string.legal_license_show_title),
              URI.create(application.getString(R.string.software_licenses_url)),
              5200
      ));

    Transaction.checkNotNull1(itemProviders, "Cannot return null from a non-@Nullable @Provides method");
    return itemProviders;
  }
}
