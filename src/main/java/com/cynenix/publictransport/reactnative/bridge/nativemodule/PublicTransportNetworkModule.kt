/*
 * Exposes a promise-based HTTP request method to React Native JavaScript and runs each call
 * through OkHttp on the injected schedulers. Each call builds the URL from the environment
 * endpoint and the given path, then sends it either as is or, when authentication is asked for,
 * with the active owner's credentials and a CredentialInterceptor added to the client. The
 * response code, body and headers go back as a map, or the promise is rejected with an error code.
 * All pending calls share one CompositeDisposable, which is cleared when the React instance is
 * destroyed.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule

import android.app.Application
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentialType
import com.dallavan.retroauth.AndroidOwnerStorage
import com.dallavan.retroauth.AuthenticationCanceledException
import com.dallavan.retroauth.AuthenticationRequiredException
import com.dallavan.retroauth.CredentialInterceptor
import com.dallavan.retroauth.MethodCache
import com.dallavan.retroauth.RequestType
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.publictransport.R
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

class PublicTransportNetworkModule(
    reactContext: ReactApplicationContext,
    args: PublicTransportNetworkModuleArgs
) : ReactContextBaseJavaModule(reactContext) {

    private val environment: Environment = args.environment
    private val okHttpClient: OkHttpClient = args.okHttpClient
    private val accountAuthenticator: CynenixAccountAuthenticator = args.accountAuthenticator

    private val mainScheduler: Scheduler = args.mainScheduler
    private val ioScheduler: Scheduler = args.ioScheduler

    /**
     * Holds every subscription made by request; entries are only dropped by the clear on destroy.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Disposing cancels the in-flight OkHttp calls through setCancellable, and their promises
        // are then neither resolved nor rejected.
        compositeDisposable.clear()
    }

    /**
     * The result is settled on mainScheduler: 404 rejects with code "404" and the body text, while
     * 200, any OkHttp redirect code or 304 resolves with statusCode, body and headers.
     */
    @ReactMethod
    fun request(method: String, path: String, authenticated: Boolean, body: String?, additionalHeaders: ReadableMap?, promise: Promise) {
        // Runs on ioScheduler, so the credential lookups below stay off the caller's thread;
        // anything thrown in this block reaches the error handler and rejects the promise.
        val disposable = Single.create<Response> { emitter ->

            // create headers map
            val requestHeaders =
                additionalHeaders?.toHashMap()?.map { it.key to it.value.toString() }?.toMap()
                    ?: Collections.singletonMap("Content-Type", "application/json")

            // When additionalHeaders is given it replaces the default, so for example a map with
            // only Accept sends no Content-Type header; each value is turned into a string.
            val requestBuilder: Request.Builder = Request.Builder()
                .url(environment.endpoint + path)
                .headers(requestHeaders.toHeaders())
                .method(
                    method,
                    body?.let { body.toRequestBody("application/json; charset=utf-8".toMediaType()) })

            // Starts as the plain client and is replaced in the condition below by one that
            // carries the CredentialInterceptor.
            var client = okHttpClient
            // A fresh cache per call, shared by the interceptor and the registration below.
            val methodCache = MethodCache.DefaultMethodCache<Any, Any>()
            val request = if (authenticated) {
                val context = getReactApplicationContext().applicationContext as Application
                val credentialStorage = AndroidCredentialStorage(context)
                val ownerStorage = AndroidOwnerStorage(context)
                val accountType = context.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)
                val tokenType = CynenixAccountAuthenticator.createTokenType(context)
                // A null owner means no account of this type is active.
                val activeOwner = ownerStorage.getActiveOwner(accountType)

                // no logged-in owner: report the request as unauthorized
                if (activeOwner == null || okHttpClient.newBuilder()
                        .addInterceptor(
                            CredentialInterceptor(
                                accountAuthenticator,
                                ownerStorage,
                                credentialStorage,
                                methodCache
                            )
                        ).build().also { client = it } == null
                ) {

                    // The error carries the storage and types that the error handler needs to call
                    // createOwner.
                    emitter.onError(
                        ReactNativeUnauthorizedException(
                            ownerStorage,
                            accountType,
                            tokenType
                        )
                    )
                    return@create
                }
                // Credentials are fetched synchronously here, which is why this block must stay on
                // the io thread.
                val credentials =
                    getCredentials(credentialStorage, activeOwner, tokenType).get()
                CynenixAccountAuthenticator.createAuthenticateRequest(
                    requestBuilder.build(),
                    credentials
                ).also {
                    // Registered as retroauth registers its calls, so the interceptor refreshes
                    // the token and handles a 401 for this request.
                    methodCache.register(it.method.hashCode() * 31 + it.url.hashCode(), RequestType(tokenType, accountType))
                }
            } else {
                requestBuilder.build()
            }

            val call = client.newCall(request)
            // Cancels the HTTP call when the subscription is disposed, for example by clear on
            // destroy.
            emitter.setCancellable { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // tryOnError, so a failure that arrives after disposal does not go to the
                    // global RxJava error handler.
                    emitter.tryOnError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // A response arriving after disposal is closed to release its connection,
                    // since nobody will read it.
                    if (emitter.isDisposed) response.close() else emitter.onSuccess(response)
                }
            })
        }.subscribeOn(ioScheduler).map { it to it.body?.string() }.observeOn(mainScheduler).subscribe({ (response, responseBody) ->
            if (!response.isSuccessful && !response.isRedirect && response.code != 304) {
                promise.reject(response.code.toString(), responseBody)
            } else {
                promise.resolve(Arguments.createMap().apply {
                    putInt("statusCode", response.code)
                    // The body can be read only once, so it was taken and consumed by a single
                    // string() call before observeOn.
                    putString("body", responseBody)
                    putMap(
                        "headers",
                        Arguments.makeNativeMap(response.headers.toMultimap())
                    )
                })
            }
        }, { error ->
            Timber.e(error)
            // Unauthorized errors are rejected with ERROR_HANDLED before createOwner runs;
            // authentication failures become code "401"; other errors are rejected as they are.
            when (error) {
                is ReactNativeUnauthorizedException -> {
                    promise.reject(ERROR_HANDLED, "User not logged in.")
                    createOwner(error.ownerStorage, error.ownerType, error.credentialType)
                }
                is AuthenticationCanceledException,
                is AuthenticationRequiredException -> promise.reject("401", error.message)
                else -> promise.reject(error)
            }
        })

        compositeDisposable.add(disposable)
    }

    /**
     * Used only as a signal inside the Single, from the create block to the error handler.
     */
    class ReactNativeUnauthorizedException(
        val ownerStorage: AndroidOwnerStorage,
        val ownerType: String,
        val credentialType: AndroidCredentialType
    ) : Exception()

    /**
     * The name under which JavaScript finds this module.
     */
    override fun getName() = "NetworkModule"

    companion object {
        const val ERROR_HANDLED = "ERROR_HANDLED"
    }

    /**
     * Bundles the constructor dependencies: mainScheduler receives results and ioScheduler runs
     * each request.
     */
    data class PublicTransportNetworkModuleArgs(
        val environment: Environment,
        val okHttpClient: OkHttpClient,
        val accountAuthenticator: CynenixAccountAuthenticator,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
    )

}
