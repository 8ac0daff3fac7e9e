package com.dallavan.retroauth

import com.cynenix.network.CynenixAccountAuthenticator

import java.lang.reflect.Type
import java.util.ArrayList

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * This factory class can be set when building the retrofit instance.
 * It wraps the proper [CallAdapter] of calls annotated with [Authenticated], so that
 * their request types are registered in the [MethodCache].
 *
 * @param authenticator This is the users [Authenticator] class
 * @param methodCache    This is the cache that stores the request type of each authenticated call
 * @param <OWNER_TYPE> Usually the account type e.g. `String`
 * @param <OWNER> The `Object` that's returned from authentication (e.g. android `Account`)
 * @param <CREDENTIAL_TYPE> The type the token has (You can set what ever you want, e.g. in android it's a `String`)
 * @param <CREDENTIAL> The object representing the token. (You can set what ever you want, just a `String`,
 * or a `List` of `Strings` or whatever)
 */
class RetroauthCallAdapterFactory<OWNER_TYPE : Any, OWNER : Any, CREDENTIAL_TYPE : Any, CREDENTIAL : Any>(
        authenticator: Authenticator<OWNER_TYPE, OWNER, CREDENTIAL_TYPE, CREDENTIAL>,
        methodCache: MethodCache<OWNER_TYPE, CREDENTIAL_TYPE> = MethodCache.DefaultMethodCache()
) : CallAdapter.Factory() {
    private val authenticator: Authenticator<OWNER_TYPE, OWNER, CREDENTIAL_TYPE, CREDENTIAL>
    private val methodCache: MethodCache<OWNER_TYPE, CREDENTIAL_TYPE>

    internal class RetroauthCallAdapter<OWNER_TYPE : Any, CREDENTIAL_TYPE : Any, RETURN_TYPE : Any>(
            private val adapter: CallAdapter<Any, RETURN_TYPE>,
            private val credentialType: CREDENTIAL_TYPE,
            private val ownerType: OWNER_TYPE,
            private val registration: MethodCache<OWNER_TYPE, CREDENTIAL_TYPE>
    ) : CallAdapter<Any, RETURN_TYPE> {
        // Delegates so the body is converted exactly as the wrapped adapter expects.
        override fun responseType(): Type {
            return adapter.responseType()
        }

        override fun adapt(call: Call<Any>): RETURN_TYPE {
            // Registration happens when the call is adapted, before it runs, so the cache already
            // holds the request type when the request is sent.
            val request = call.request()
            // the request is identified by its method and url
            registration.register(request.method.hashCode() * 31 + request.url.hashCode(),
                    RequestType(credentialType, ownerType))
            return adapter.adapt(call)
        }
    }

    init {
        this.authenticator = authenticator
        this.methodCache = methodCache
    }

    /**
     * Returns the adapter of the first other factory that accepts this return type, wrapped when
     * the method carries Authenticated. Returns null when none accepts, so Retrofit keeps looking.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>,
                     retrofit: Retrofit): CallAdapter<*, *>? {
        var authenticated: Authenticated? = null
        for (annotation in annotations) {
            if (Authenticated::class == annotation.annotationClass) {
                authenticated = annotation as Authenticated
                break
            }
        }
        val callAdapterFactories = retrofit.callAdapterFactories()
        val adapterFactories = ArrayList<CallAdapter.Factory>()
        // remove self from list, since we are not be supposed to be recursive.
        callAdapterFactories.forEach {
            // Any RetroauthCallAdapterFactory is skipped, not just this instance. Asking one for
            // an adapter would scan the same list again.
            if (it !is RetroauthCallAdapterFactory<*, *, *, *>) {
                // not myself (for avoiding recursion
                adapterFactories.add(it)
            }
        }
        for (index in 0 until adapterFactories.size) {
            val factory = adapterFactories[index]
            val callAdapter = factory.get(returnType, annotations, retrofit)
            if (callAdapter != null) {
                return if (authenticated != null) { // If there was an authenticator annotation
                    // create a RetroauthCallAdapter, hand in the token and owner type.
                    RetroauthCallAdapter(callAdapter as CallAdapter<Any, Any>,
                            (this.authenticator as CynenixAccountAuthenticator).tokenType as CREDENTIAL_TYPE,
                            (this.authenticator as CynenixAccountAuthenticator).ownerType as OWNER_TYPE,
                            methodCache)
                } else {
                    callAdapter
                }
            }
        }
        return null
    }
}
