package com.cynenix.publictransport.cache;

import android.app.Application;

import javax.inject.Provider;

/**
 * Each get() builds a new CynenixAgencyCache, so any sharing must come from how this factory is
 * scoped.
 */
public final class CynenixAgencyCache_Factory implements Provider<CynenixAgencyCache> {
  public final Provider<Application> applicationProvider;

  public CynenixAgencyCache_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CynenixAgencyCache get() {
    return new CynenixAgencyCache(applicationProvider.get());
  }
}
