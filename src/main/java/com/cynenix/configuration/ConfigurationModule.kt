package com.cynenix.configuration

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Results and errors come through the returned Rx types, not as return values or thrown
 * exceptions.
 */
interface ConfigurationModule {

    /**
     * Returns the feature flags from the current config.
     */
    fun getFeatureFlags(): Single<Map<String, Any>>

    /**
     * Updates the current config.
     */
    fun updateConfiguration(forceUpdate: Boolean): Completable

    /**
     * Return the configuration for the given key.
     */
    fun <T> getConfiguration(key: ConfigurationKey<T>): Single<T>

    /**
     * Returns the asset for the given value.
     */
    fun getAsset(asset: Asset): Single<String>

    fun clear(): Completable
}
