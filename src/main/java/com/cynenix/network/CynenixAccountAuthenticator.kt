/*
 * Connects the retroauth Authenticator to this app. It attaches a Bearer token to each request,
 * judges credentials by an expiry stored in their data, and refreshes them through a login
 * service. Credentials carry two data keys: "token_validity" is compared with Clock.time(), and
 * "refresh_token" is exchanged for new credentials. A refresh that ends with null credentials
 * removes the active account from the app's AccountManager. Refresh calls block the calling thread
 * through blockingGet.
 */
package com.cynenix.network

import android.accounts.Account
import android.app.Application
import android.content.Context

import com.dallavan.retroauth.AndroidCredentialType
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AuthenticationCanceledException
import com.dallavan.retroauth.AuthenticationRequiredException
import com.dallavan.retroauth.Authenticator
import com.cynenix.account.AccountManager
import com.cynenix.clock.Clock
import com.cynenix.network.environment.Environment

import okhttp3.Request

class CynenixAccountAuthenticator(
    application: Application,
    version: Version,
    environment: Environment,
    forceUpdateDialog: ForceUpdateDialog,
    private val cynenixAccountManager: AccountManager,
    private val clock: Clock
) : Authenticator<Any, Any, Any, Any>() {

    companion object {
        /**
         * header() replaces any existing Authorization value, so the token "abc" gives "Bearer
         * abc".
         */
        fun createAuthenticateRequest(
            request: Request,
            credential: AndroidCredentials
        ): Request {
            return request
                .newBuilder()
                .header("Authorization", String.format("Bearer %s", credential.token))
                .build()
        }

        /**
         * The type name comes from a string resource, and the set names the data keys stored
         * alongside the token.
         */
        fun createTokenType(context: Context): AndroidCredentialType {
            return AndroidCredentialType(
                context.getString(R.string.com_cynenix_auth_TOKEN_TYPE),
                setOf(
                    "token_validity",
                    "refresh_token"
                )
            )
        }
    }

    /**
     * Lazy, so the resource lookup runs on first access instead of during construction.
     */
    val tokenType: AndroidCredentialType by lazy {
        createTokenType(application)
    }

    val ownerType: String by lazy {
        application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)
    }

    /**
     * Created once at construction, and its refreshToken call serves both refresh paths below.
     */
    private val retryService =
        CynenixAuthenticationActivity.createLoginService(
            version,
            environment,
            application,
            forceUpdateDialog
        )

    private val systemAccountManager = android.accounts.AccountManager.get(application)

    override fun authenticateRequest(request: Request, credentialsObject: Any) =
        createAuthenticateRequest(request, (credentialsObject as AndroidCredentials))

    /**
     * Missing data or a missing key counts as invalid. With validity 1000 and clock 1200 the
     * result is false, and with clock 900 it is true.
     */
    override fun isCredentialValid(credentialsObject: Any): Boolean {
        val credentials = credentialsObject as AndroidCredentials
        return credentials.data?.get("token_validity")?.toLong()?.let {
            it > clock.time()
        } ?: false
    }

    override fun refreshCredentials(
        owner: Any,
        credentialType: Any,
        oldCredentials: Any
    ): Any? {
        val account = owner as Account
        val type = credentialType as AndroidCredentialType
        val oldAndroidCredentials = oldCredentials as AndroidCredentials
        // Starts as the old credentials, so any outcome not handled below keeps them and leaves
        // the account in place.
        var newAndroidCredentials: AndroidCredentials? = oldAndroidCredentials
        val credentialData = oldAndroidCredentials.data
        // First path: the refresh token is already inside the credential data.
        if (credentialData != null &&
            credentialData["refresh_token"] != null
        ) {
            try {
                with(
                    retryService.refreshToken(
                        "refresh_token",
                        credentialData["refresh_token"]!!
                    ).blockingGet()
                ) {
                    newAndroidCredentials =
                        if (!this.isSuccessful) {
                            // A 401 or 404 gives null, which later removes the account, while any
                            // other failure code keeps the current credentials.
                            when (this.code()) {
                                401, 404 -> null
                                else -> newAndroidCredentials
                            }
                        } else {
                            // A successful response with an empty body also gives null.
                            this.body()?.toAndroidCredentials()
                        }
                }
            } catch (t: Exception) {
                // Only cancelled or required authentication drops the credentials, while network
                // and other exceptions keep them.
                newAndroidCredentials = when (t) {
                    is AuthenticationCanceledException,
                    is AuthenticationRequiredException -> null
                    else -> newAndroidCredentials
                }
            }
        } else {
            // Second path: the data has no refresh token, so the token is read from the system
            // AccountManager under the type name plus "_refresh"; for example, type "auth" reads
            // "auth_refresh".
            val accountToken = systemAccountManager.peekAuthToken(
                account,
                type.type + "_refresh"
            )

            if (accountToken != null) {
                // the stored refresh token is invalidated before it is used for a new token request
                systemAccountManager.invalidateAuthToken(
                    type.type + "_refresh",
                    accountToken
                )

                try {
                    with(
                        retryService.refreshToken(
                            "refresh_token",
                            accountToken
                        ).blockingGet()
                    ) {
                        newAndroidCredentials =
                            if (!this.isSuccessful) {
                                when (this.code()) {
                                    // For other failure codes the old token is kept with validity
                                    // "0", which isCredentialValid treats as expired for any
                                    // non-negative clock, and the refresh token now sits in the
                                    // data, so the next refresh takes the first path.
                                    401, 404 -> null
                                    else -> AndroidCredentials(
                                        oldAndroidCredentials.token,
                                        mapOf(
                                            Pair(
                                                "token_validity",
                                                "0"
                                            ),
                                            Pair(
                                                "refresh_token",
                                                accountToken
                                            )
                                        )
                                    )
                                }
                            } else {
                                this.body()?.toAndroidCredentials()
                            }
                    }
                } catch (t: Exception) {
                    // Exceptions follow the same rule: authentication errors give null, and
                    // anything else keeps the token with zero validity and the refresh token in
                    // the data.
                    newAndroidCredentials = when (t) {
                        is AuthenticationCanceledException,
                        is AuthenticationRequiredException -> null
                        else -> AndroidCredentials(
                            oldAndroidCredentials.token,
                            mapOf(
                                Pair(
                                    "token_validity",
                                    "0"
                                ),
                                Pair(
                                    "refresh_token",
                                    accountToken
                                )
                            )
                        )
                    }
                }
            } else {
                // No refresh token exists in either place, so the credentials become null.
                newAndroidCredentials = null
            }
        }
        // Every null result from either path clears the active account before returning.
        if (newAndroidCredentials == null) {
            cynenixAccountManager.removeActiveAccount(null)
        }
        return newAndroidCredentials
    }
}
