/*
 * Exposes two promise-based calls to React Native JavaScript: the device's current location and
 * the logged-in user's details. Each call first checks a precondition and rejects its promise at
 * once if that check fails. Otherwise it builds an Rx chain that subscribes on the io scheduler
 * and settles the promise on the main scheduler. The chain carries the promise inside sealed
 * result objects, so the subscriber can resolve or reject it. Every subscription goes into one
 * shared CompositeDisposable, which is cleared when the catalyst instance is destroyed.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule

import android.Manifest
import android.location.Location
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.cynenix.mapabstraction.toSingle
import com.cynenix.account.AccountManager
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.network.model.UserInfo
import com.cynenix.permission.PermissionManager
import com.cynenix.user.UserSdk
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class PublicTransportUserModule(
    reactContext: ReactApplicationContext,
    publicTransportUserModuleArgs: PublicTransportUserModuleArgs
) : ReactContextBaseJavaModule(reactContext) {
    private val permissionManager = publicTransportUserModuleArgs.permissionManager
    private val accountManager = publicTransportUserModuleArgs.accountManager
    private val userSdk = publicTransportUserModuleArgs.userSdk
    private val locationSource = publicTransportUserModuleArgs.locationSource
    private val mainScheduler = publicTransportUserModuleArgs.mainScheduler
    private val ioScheduler = publicTransportUserModuleArgs.ioScheduler

    /**
     * Holds the subscriptions from both getLocation and getUserDetails. Once it is cleared, chains
     * that are still running no longer reach their callbacks.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * locationSource may be null. In that case getLocation passes the permission check but always
     * rejects with "Location cannot be gotten."
     */
    data class PublicTransportUserModuleArgs(
        val permissionManager: PermissionManager,
        val accountManager: AccountManager,
        val userSdk: UserSdk,
        val locationSource: LocationSource?,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
    )

    /**
     * Error turns a failed user-info lookup into an ordinary emission. That way the rejection is
     * handled in the success callback, together with the promise it belongs to.
     */
    sealed class UserInfoResult {
        data class Success(val promise: Promise, val userInfo: UserInfo): UserInfoResult()
        data class Error(val promise: Promise, val throwable: Throwable): UserInfoResult()
    }

    /**
     * Error carries no throwable. It stands for "no location produced", either because there is no
     * source or because the source completed empty.
     */
    sealed class LocationResolutionResponse {
        data class Success(val promise: Promise, val location: Location): LocationResolutionResponse()
        data class Error(val promise: Promise): LocationResolutionResponse()
    }

    @ReactMethod
    fun getLocation(getLocationPromise: Promise) {
        // The rejection happens synchronously, before any Rx work starts, whenever
        // permissionManager reports these location permissions as not granted.
        if (!permissionManager.isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            getLocationPromise.reject(Exception("Location permission not granted."))
            return
        }

        // A null source becomes Maybe.empty(). switchIfEmpty then turns any empty result into an
        // Error response, so the subscriber gets exactly one response unless the source itself
        // fails.
        Single.just(getLocationPromise)
            .flatMapMaybe { promise ->
                (locationSource?.toSingle()?.toMaybe() ?: Maybe.empty())
                    .map<LocationResolutionResponse> { location ->
                        LocationResolutionResponse.Success(promise, location)
                    }
                    .switchIfEmpty(MaybeSource<LocationResolutionResponse> { observer ->
                        observer.onSuccess(LocationResolutionResponse.Error(promise))
                    })
                    .subscribeOn(ioScheduler)
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { response ->
                    if (response is LocationResolutionResponse.Success) {
                        // The result is resolved as a two-element array with longitude first. For
                        // example, a fix at latitude 52.5 and longitude 13.4 yields [13.4, 52.5].
                        response.promise.resolve(
                            Arguments.fromJavaArgs(arrayOf<Any>(
                                response.location.longitude,
                                response.location.latitude
                            ))
                        )
                    } else if (response is LocationResolutionResponse.Error) {
                        response.promise.reject(Exception("Location cannot be gotten."))
                    }
                },
                { throwable ->
                    Timber.e(throwable)
                    // Failures raised by the location source skip the Error response and reach
                    // this handler. Here they are logged, and the promise is rejected with the
                    // original throwable.
                    getLocationPromise.reject(throwable)
                }
            ).also { compositeDisposable.add(it) }
    }

    @ReactMethod
    fun getUserDetails(userDetailsPromise: Promise) {
        // Rejects synchronously when no user is logged in, so neither the cache nor userSdk is
        // ever queried.
        if (!accountManager.isLoggedIn()) {
            userDetailsPromise.reject(Exception("User not logged in."))
            return
        }

        Single.just(userDetailsPromise)
            .flatMap { promise ->
                val userInfoApiCall = if (accountManager.getUserInfo() != null) {
                    Single.just(accountManager.getUserInfo())
                } else {
                    userSdk.userInfo
                }

                // onErrorResumeNext wraps any lookup failure in UserInfoResult.Error. The promise
                // is then rejected with that same throwable instead of going through the onError
                // handler.
                userInfoApiCall
                    .map<UserInfoResult> { userInfo ->
                        UserInfoResult.Success(promise, userInfo)
                    }
                    .onErrorResumeNext { throwable ->
                        SingleSource { observer ->
                            observer.onSuccess(UserInfoResult.Error(promise, throwable))
                        }
                    }
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { userInfoResult ->
                    if (userInfoResult is UserInfoResult.Success) {
                        val userInfo = userInfoResult.userInfo
                        // The JavaScript side receives these fields by position: userId,
                        // firstname, lastname, gender, birthDate. Reordering them changes what
                        // callers read.
                        val userInfoArray = arrayOf(
                            userInfo.userId,
                            userInfo.firstname,
                            userInfo.lastname,
                            userInfo.gender,
                            userInfo.birthDate
                        )

                        userInfoResult.promise.resolve(Arguments.fromJavaArgs(userInfoArray))
                    } else if (userInfoResult is UserInfoResult.Error) {
                        userInfoResult.promise.reject(userInfoResult.throwable)
                    }
                },
                { throwable ->
                    Timber.e(throwable)
                }
            ).also { compositeDisposable.add(it) }
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // clear() disposes every tracked subscription but keeps the container usable.
        compositeDisposable.clear()
    }

    override fun getName(): String {
        // JavaScript finds this module under this name in NativeModules.
        return "UserModule"
    }
}
