/*
 * Exposes put, get and delete on a key-value store to React Native, and every call first checks
 * that the account is logged in. Each call wraps its arguments and promise in a Single, runs the
 * store operation on the io scheduler and maps the outcome to a sealed response that carries the
 * promise. The promise is then settled on the main scheduler. Every subscription goes into one
 * CompositeDisposable, which is cleared when the Catalyst instance is destroyed, so pending work
 * is disposed on teardown. Logged-out calls reject at once with MSG_NOT_LOGGED_IN and never touch
 * the store.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.cynenix.account.AccountManager
import com.cynenix.publictransport.reactnative.bridge.nativemodule.cache.PublicTransportReactNativeKeyValueStore

import io.reactivex.MaybeSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

/**
 * Native module for persisting data from React Native layer.
 */
class PublicTransportPersistenceModule(
    reactContext: ReactApplicationContext,
    publicTransportPersistenceModuleArgs: PublicTransportPersistenceModuleArgs
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Shared rejection message for logged-out calls to put, get and delete.
         */
        const val MSG_NOT_LOGGED_IN = "Not logged in."
    }

    /**
     * Each response carries the promise it must settle, so the subscriber resolves or rejects from
     * the emitted item alone.
     */
    sealed class PutValueResponse {
        data class Success(val promise: Promise) : PutValueResponse()
        data class Error(val promise: Promise) : PutValueResponse()
    }

    sealed class GetValueResponse {
        /**
         * The value is handed straight to resolve, so JS receives exactly what the store emitted.
         */
        data class Success(val value: String?, val promise: Promise) : GetValueResponse()
        /**
         * Here Error means the store returned nothing for the key, not a failure, and get resolves
         * it with null.
         */
        data class Error(val promise: Promise) : GetValueResponse()
    }

    sealed class DeleteValueResponse {
        data class Success(val promise: Promise) : DeleteValueResponse()
        data class Error(val promise: Promise) : DeleteValueResponse()
    }

    private val keyValueStore = publicTransportPersistenceModuleArgs.keyValueStore
    private val accountManager = publicTransportPersistenceModuleArgs.accountManager
    /**
     * Holds every pending put, get and delete subscription so they can all be disposed together.
     */
    private val compositeDisposable = CompositeDisposable()
    private val mainScheduler = publicTransportPersistenceModuleArgs.mainScheduler
    private val ioScheduler = publicTransportPersistenceModuleArgs.ioScheduler

    /**
     * JS code looks this module up by this name, not by the class name.
     */
    override fun getName(): String = "PersistenceModule"

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Disposes pending subscriptions, so their promises are no longer settled after teardown.
        compositeDisposable.clear()
    }

    @ReactMethod
    fun put(key: String, value: String, promise: Promise) {
        if (accountManager.isLoggedIn()) {
            // onErrorReturnItem turns a store failure into PutValueResponse.Error, so the error
            // consumer below only logs and never settles the promise.
            val disposable = Single.just(Triple(key, value, promise))
                .flatMap { (key, value, promise) ->
                    keyValueStore.put(key, value)
                        .toSingleDefault(PutValueResponse.Success(promise) as PutValueResponse)
                        .onErrorReturnItem(PutValueResponse.Error(promise))
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        // Success resolves true, while Error rejects with a fixed message that
                        // does not include the store's own exception.
                        when (it) {
                            is PutValueResponse.Success -> {
                                it.promise.resolve(true)
                            }
                            is PutValueResponse.Error -> {
                                it.promise.reject(Exception("Failed to save to KeyValue store."))
                            }
                        }
                    },
                    { e -> Timber.e(e) }
                )

            compositeDisposable.add(disposable)
        } else {
            promise.reject(Exception(MSG_NOT_LOGGED_IN))
        }
    }

    @ReactMethod
    fun get(key: String, promise: Promise) {
        if (accountManager.isLoggedIn()) {
            // When the store's Maybe completes empty, switchIfEmpty emits GetValueResponse.Error
            // instead, so a missing key still settles the promise.
            val disposable = Single.just(Pair(key, promise))
                .flatMapMaybe { (key, promise) ->
                    keyValueStore.get(key)
                        .map { GetValueResponse.Success(it, promise) as GetValueResponse }
                        .switchIfEmpty(MaybeSource<GetValueResponse> {
                            it.onSuccess(GetValueResponse.Error(promise))
                        })
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        // Any store failure skips this branch and reaches the error consumer,
                        // which logs it and rejects with the original exception.
                        when (it) {
                            is GetValueResponse.Success -> {
                                it.promise.resolve(it.value)
                            }
                            is GetValueResponse.Error -> {
                                // A missing key resolves with null rather than rejecting, so JS
                                // sees it as an unset value.
                                it.promise.resolve(null)
                            }
                        }
                    },
                    { e -> Timber.e(e); promise.reject(e) }
                )

            compositeDisposable.add(disposable)
        } else {
            promise.reject(Exception(MSG_NOT_LOGGED_IN))
        }
    }

    @ReactMethod
    fun delete(key: String, promise: Promise) {
        if (accountManager.isLoggedIn()) {
            // clear(key) removes only this key, and its failures become DeleteValueResponse.Error
            // and are then rejected with a fixed message.
            val disposable = Single.just(Pair(key, promise))
                .flatMap { (key, promise) ->
                    keyValueStore.clear(key)
                        .toSingleDefault(DeleteValueResponse.Success(promise) as DeleteValueResponse)
                        .onErrorReturnItem(DeleteValueResponse.Error(promise))
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        when (it) {
                            is DeleteValueResponse.Success -> {
                                it.promise.resolve(true)
                            }
                            is DeleteValueResponse.Error -> {
                                it.promise.reject(Exception("Failed to delete from KeyValue store."))
                            }
                        }
                    },
                    { e -> Timber.e(e) }
                )

            compositeDisposable.add(disposable)
        } else {
            promise.reject(Exception(MSG_NOT_LOGGED_IN))
        }
    }

    /**
     * Bundles the store, account manager and both schedulers so they are supplied from outside the
     * module.
     */
    data class PublicTransportPersistenceModuleArgs(
        val keyValueStore: PublicTransportReactNativeKeyValueStore,
        val accountManager: AccountManager,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
    )
}
