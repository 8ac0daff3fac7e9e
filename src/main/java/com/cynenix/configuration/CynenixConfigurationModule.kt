/*
 * Supplies app configuration, feature flags and assets, keeping a copy in the key-value store and
 * using the Retrofit API when needed. Every configuration read goes through update(), which uses
 * the stored version and last-update time to decide whether the stored JSON is still fresh or a
 * remote fetch is due. A fetch stores the raw JSON, its time and its version, runs cleanup
 * callbacks and notifies the listener; a 304 reuses the stored copy, and any failure falls back to
 * it. Each update() call builds a new cached chain, so subscribers of one returned Single share
 * one store read and one fetch. Assets are read from the store first, and fetched and stored only
 * when absent.
 */
package com.cynenix.configuration

import android.util.Base64
import com.cynenix.keyvaluestore.KeyValueStore
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import retrofit2.HttpException
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Configuration module for cynenix android app configurations
 * @param retrofit [Retrofit] setup
 * @param keyValueStore [KeyValueStore] implementation
 * @param moshi [Moshi] instance used for serialization
 * @param persistenceTtl Optional: time until next query to API. Default: 24
 * @param persistenceTimeUnit Optional:  time unit of [persistenceTtl]. Default: [TimeUnit.HOURS]
 */
internal class CynenixConfigurationModule(
        retrofit: Retrofit,
        private val keyValueStore: KeyValueStore,
        private val moshi: Moshi,
        private val configurationListener: ConfigurationListener,
        persistenceTtl: Long = 24,
        persistenceTimeUnit: TimeUnit = TimeUnit.HOURS
) : ConfigurationModule {

    /**
     * Store keys share one prefix, and clear() removes exactly these three; asset entries are
     * stored under the asset's own name and stay.
     */
    companion object {
        private const val KEY_PREFIX = "com.cynenix.configuration"
        private const val CONFIG_VERSION = "$KEY_PREFIX.version"
        private const val CONFIG_LASTUPDATE = "$KEY_PREFIX.lastupdate"
        private const val CONFIG_CONFIGURATION = "$KEY_PREFIX.configuration"
    }

    /**
     * The TTL is kept in milliseconds: with the defaults, 24 hours gives 86,400,000 ms, which is
     * compared against now minus the stored update time.
     */
    private val ttl = TimeUnit.MILLISECONDS.convert(persistenceTtl, persistenceTimeUnit)

    /**
     * The API proxy is built once, when the module is constructed, and is reused by every request.
     */
    private val api = retrofit.create(ConfigurationApi::class.java)

    /**
     * clears internally saved configurations
     */
    override fun clear(): Completable = Completable.concatArray(
            keyValueStore.clear(CONFIG_VERSION),
            keyValueStore.clear(CONFIG_LASTUPDATE),
            keyValueStore.clear(CONFIG_CONFIGURATION)
    )

    /**
     * Gets an asset either from local store or remote;
     * maps all assets into a string and returns it even if its a byte array
     */
    override fun getAsset(asset: Asset): Single<String> =
            keyValueStore.getString(asset.name)
                    .switchIfEmpty(
                            api.getAsset(asset.name)
                                    .map {
                                        // Only a body whose content type equals the octet-stream
                                        // type is treated as binary; any other type, or none, is
                                        // read as text.
                                        if ("application/octet-stream".toMediaTypeOrNull() == it.contentType()) {
                                            // NO_WRAP keeps the Base64 output free of line breaks,
                                            // so binary content is stored and returned as one
                                            // single-line string.
                                            Base64.encodeToString(it.bytes(), Base64.NO_WRAP)
                                        } else {
                                            // Text bodies are returned as read; either form is
                                            // then written to the store, blocking, under the asset
                                            // name before emission, so later calls skip the
                                            // network.
                                            it.string()
                                        }
                                    }
                                    .doOnSuccess { keyValueStore.put(asset.name, it).blockingAwait() }
                    )

    /**
     * reads and parses the payload of the requested provider
     *
     * @param key the [ConfigurationKey]
     * @return the configuration mapped to its spec
     * @throws [IllegalArgumentException] when requested [key] is absent
     */
    override fun <T> getConfiguration(key: ConfigurationKey<T>): Single<T> =
            update()
                    .map { config ->
                        moshi
                                // lenient adapter; the provider payload must be present
                                .adapter<T>(key.type).lenient()
                                .run {
                                    // The provider entry is itself a JSON string, parsed here into
                                    // T with the key's type; a missing provider throws
                                    // IllegalArgumentException inside map, so it reaches the
                                    // caller as an error.
                                    fromJson(
                                            requireNotNull(config.config.providers[key.provider])
                                    )
                                }
                    }


    /**
     * A configuration without feature flags yields an empty map rather than null.
     */
    override fun getFeatureFlags(): Single<Map<String, Any>> =
            update()
                    .map { it.featureFlags ?: emptyMap<String, Any>() }

    /**
     * The loaded value is discarded, so only completion or the error from update() reaches the
     * caller; forceUpdate skips the TTL check.
     */
    override fun updateConfiguration(forceUpdate: Boolean): Completable = update(forceUpdate).ignoreElement()

    /**
     * Loads the configuration from cache while the ttl has not elapsed, otherwise from remote
     */
    fun update(forceUpdate: Boolean = false): Single<Configuration> =
            keyValueStore.getString(CONFIG_VERSION)
                    .toObservable()
                    .share()
                    // a missing version is treated as empty
                    .single("")
                    .flatMap {
                        // Stored data is used only when a version is stored, the TTL has not
                        // elapsed since the last update, and no forced update was requested.
                        var useLocal = false
                        if (it.isNotEmpty()) {
                            // blockingGet waits on the store inside flatMap; with no stored time
                            // the value is 0, so now minus 0 exceeds any normal TTL and a fetch
                            // follows.
                            val lastUpdateDate = keyValueStore.getLong(CONFIG_LASTUPDATE)
                                    .toSingle(0L)
                                    .blockingGet()
                            val currentDate = System.currentTimeMillis()
                            // dont fetch config if ttl has not elapsed
                            if ((currentDate - lastUpdateDate) < ttl && !forceUpdate) {
                                useLocal = true
                            }
                        }
                        if (useLocal) {
                            // With a stored version but no stored configuration this Single fails,
                            // because toSingle on an empty read emits NoSuchElementException.
                            getLocalConfig()
                        } else {
                            // A stored version is sent with the request; an empty one is sent as
                            // null.
                            api.getConfiguration(if (it.isNotEmpty()) it else null)
                                    .flatMap { configResponse ->
                                        when (configResponse.code()) {
                                            // On 200 the body is read into a string once, then
                                            // parsed, stored and emitted; a null body throws
                                            // IllegalArgumentException, which the fallback below
                                            // catches.
                                            200 -> {
                                                Single.just(requireNotNull(configResponse.body()).string())
                                                        .flatMap {
                                                            // A body that parses to null throws here, before
                                                            // anything is stored, and the error ends in the
                                                            // fallback to the stored copy.
                                                            val configuration = requireNotNull(
                                                                    moshi
                                                                            .adapter(Configuration::class.java)
                                                                            .lenient()
                                                                            .fromJson(it)
                                                            )
                                                            // Only a parsed body is stored, with the fetch time.
                                                            Completable.concatArray(
                                                                    keyValueStore.put(
                                                                            CONFIG_CONFIGURATION,
                                                                            it
                                                                    ),
                                                                    keyValueStore.put(
                                                                            CONFIG_LASTUPDATE,
                                                                            System.currentTimeMillis()
                                                                    )
                                                            ).toSingle {
                                                                // The parsed object is emitted only after both store
                                                                // writes complete; the version is written afterwards
                                                                // in doOnSuccess.
                                                                configuration
                                                            }
                                                        }
                                                        .doOnSuccess {
                                                            //cache version
                                                            keyValueStore.put(
                                                                    CONFIG_VERSION,
                                                                    it.version
                                                            ).blockingAwait()

                                                            //check for cleanups
                                                            it.cleanup?.let {
                                                                // Each cleanup flag triggers its listener callback
                                                                // in list order; unknown flags are only printed to
                                                                // standard error.
                                                                it.forEach {
                                                                    with(it) {
                                                                        when (it) {
                                                                            "CLEAR_APP_CACHE"
                                                                            -> configurationListener.onCleanupAppCache()
                                                                            "CLEAR_USER_CACHE"
                                                                            -> configurationListener.onCleanupUserCache()
                                                                            "LOGOUT_USER"
                                                                            -> configurationListener.onCleanupLogout()
                                                                            else
                                                                            -> System.err.println("Unknown cleanup flag: \"$it\"")
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // The listener is told after the version is stored
                                                            // and all cleanup callbacks have run; an exception
                                                            // thrown here becomes an error that the fallback
                                                            // also catches.
                                                            configurationListener
                                                                    .onConfigLoadedOrUpdatedInitially(it)
                                                        }
                                            }
                                            // On 304 the stored copy is reused and only the update
                                            // time is refreshed, which restarts the TTL without
                                            // rewriting the payload.
                                            304 -> {
                                                getLocalConfig()
                                                        .doOnSuccess {
                                                            keyValueStore.put(
                                                                    CONFIG_LASTUPDATE,
                                                                    System.currentTimeMillis()
                                                            ).blockingAwait()
                                                            configurationListener
                                                                    .onConfigLoadedOrUpdatedInitially(it)
                                                        }
                                            }
                                            else -> {
                                                // Any other status becomes an HttpException;
                                                // onErrorResumeNext then serves the stored copy, so
                                                // callers see an error only when none is stored or
                                                // it fails to parse.
                                                Single.error(HttpException(configResponse))
                                            }
                                        }
                                    }
                                    .onErrorResumeNext(getLocalConfig())
                        }
                    }.cache()

    /**
     * Reads last fetched configuration from cache
     */
    private fun getLocalConfig(): Single<Configuration> =
            keyValueStore.getString(CONFIG_CONFIGURATION)
                    .toSingle()
                    .map { configString ->
                        requireNotNull(
                                moshi
                                        .adapter(Configuration::class.java)
                                        .lenient()
                                        .fromJson(configString)
                        )
                    }
}
