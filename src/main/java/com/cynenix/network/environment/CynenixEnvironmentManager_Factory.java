/*
 * Supplies CynenixEnvironmentManager instances to dependency injection through a raw
 * javax.inject.Provider, so get is typed as returning Object.
 */
package com.cynenix.network.environment;

import android.app.Application;

import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.network.Version;

import javax.inject.Provider;

/**
 * Builds a new CynenixEnvironmentManager on every get call, reading all three providers then; it
 * keeps no instance.
 */
public final class CynenixEnvironmentManager_Factory implements Provider {
	public final Provider<Application> applicationProvider;
	public final Provider<KeyValueStore> keyValueStoreProvider;
	public final Provider<Version> versionProvider;

	public CynenixEnvironmentManager_Factory(Provider<Application> applicationProvider, Provider<KeyValueStore> keyValueStoreProvider, Provider<Version> versionProvider) {
		this.applicationProvider = applicationProvider;
		this.keyValueStoreProvider = keyValueStoreProvider;
		this.versionProvider = versionProvider;
	}

	@Override
	public Object get() {
		// Each call rereads and reparses the environment resources, because that work happens in
		// the manager's constructor.
		return new CynenixEnvironmentManager(applicationProvider.get(), keyValueStoreProvider.get(), versionProvider.get());
	}
}
