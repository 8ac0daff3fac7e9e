package com.cynenix.account;

import android.app.Application;

import javax.inject.Provider;

/**
 * Every get() builds a new CynenixAccountManager. Any sharing is decided by whoever holds this
 * provider.
 */
public final class CynenixAccountManager_Factory implements Provider {
    public final Provider<Application> applicationProvider;

    public CynenixAccountManager_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        Application application = this.applicationProvider.get();
        return new CynenixAccountManager(application);
    }
}
