/*
 * The service gives the Android account manager the binder of an inner authenticator, which is
 * built once in onCreate. Each request the account manager forwards is either answered at once (a
 * stored token, removal allowed, no features) or answered with a bundle whose KEY_INTENT is the
 * login intent. That intent carries the authenticator response, so the login activity can report
 * back. Subclasses only hook into removal through cleanupAccount.
 */
package com.dallavan.retroauth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/**
 * The app's account authenticator, bound by the Android account manager. Adding an account, or a
 * token the account no longer has, opens the app's login: the activity that handles
 * [ACTION_LOGIN] (an [AuthenticationActivity]). Removing an account calls [cleanupAccount] first.
 */
abstract class AuthenticationService : Service() {

    /**
     * Set in onCreate, which the system runs before any onBind, so onBind can read it.
     */
    private lateinit var authenticator: AccountAuthenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = AccountAuthenticator(this)
    }

    /**
     * Only a bind with the authenticator action gets the binder; any other intent gets null and
     * cannot bind.
     */
    override fun onBind(intent: Intent): IBinder? =
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT == intent.action) authenticator.iBinder else null

    /**
     * Called before an account of the app is removed, to drop what belongs to it.
     */
    open fun cleanupAccount(account: Account) {}

    private inner class AccountAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {

        override fun addAccount(
            response: AccountAuthenticatorResponse,
            accountType: String,
            authTokenType: String?,
            requiredFeatures: Array<out String>?,
            options: Bundle?
        ) = loginBundle(response, accountType, null)

        /**
         * Answers from the token the account manager already holds for this type; without one, the
         * login opens for this same account.
         */
        override fun getAuthToken(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String,
            options: Bundle?
        ): Bundle {
            // peekAuthToken only reads the stored token and does not ask the authenticator again.
            val token = AccountManager.get(this@AuthenticationService).peekAuthToken(account, authTokenType)
            return if (token != null) {
                Bundle().apply {
                    putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                    putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                    putString(AccountManager.KEY_AUTHTOKEN, token)
                }
            } else {
                // The account name goes into the login intent, so the login knows which account it
                // renews.
                loginBundle(response, account.type, account.name)
            }
        }

        override fun getAccountRemovalAllowed(response: AccountAuthenticatorResponse, account: Account): Bundle {
            // Cleanup runs before the answer, and removal is allowed for every account.
            cleanupAccount(account)
            return Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true) }
        }

        override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle =
            throw UnsupportedOperationException()

        override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle?): Bundle? = null

        override fun getAuthTokenLabel(authTokenType: String): String? = null

        /**
         * Updating credentials opens the same login as a missing token.
         */
        override fun updateCredentials(
            response: AccountAuthenticatorResponse,
            account: Account,
            authTokenType: String?,
            options: Bundle?
        ) = loginBundle(response, account.type, account.name)

        /**
         * Reports false for any feature list.
         */
        override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<out String>): Bundle =
            Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

        private fun loginBundle(
            response: AccountAuthenticatorResponse,
            accountType: String,
            accountName: String?
        ) = Bundle().apply {
            // The response rides in the intent so AuthenticationActivity can call onResult or
            // onError on it; setPackage keeps the intent within this app.
            putParcelable(AccountManager.KEY_INTENT, Intent(ACTION_LOGIN)
                .setPackage(packageName)
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName))
        }
    }

    companion object {
        /**
         * The action of the app's login activity in the manifest.
         */
        const val ACTION_LOGIN = "com.dallavan.retroauth.ACTION_LOGIN"
    }
}
