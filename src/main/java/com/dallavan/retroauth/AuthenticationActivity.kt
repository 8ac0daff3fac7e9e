package com.dallavan.retroauth

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's login screen. Started by the account manager (through [AuthenticationService])
 * it reports the account it logged in to back there when it finishes, or a cancel when it finishes
 * without one.
 */
abstract class AuthenticationActivity : AppCompatActivity() {

    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    private var resultBundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountAuthenticatorResponse =
            intent?.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        accountAuthenticatorResponse?.onRequestContinued()
    }

    /**
     * The account of the type with this name; it is added when there is none yet.
     */
    fun createOrGetAccount(accountType: String, accountName: String): Account {
        val accountManager = AccountManager.get(this)
        return accountManager.getAccountsByType(accountType).firstOrNull { it.name == accountName }
            ?: Account(accountName, accountType).also { accountManager.addAccountExplicitly(it, null, null) }
    }

    fun storeCredentials(account: Account, credentialType: AndroidCredentialType, credentials: AndroidCredentials) {
        AndroidCredentialStorage(this).storeCredentials(account, credentialType, credentials)
    }

    /**
     * A null value removes the key.
     */
    fun storeUserData(account: Account, key: String, value: String?) {
        AccountManager.get(this).setUserData(account, key, value)
    }

    /**
     * Makes the account the active one of its type, and finishes with it as the result.
     */
    fun finalizeAuthentication(account: Account) {
        AndroidOwnerStorage(application).switchActiveOwner(account.type, account)
        resultBundle = Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
        }
        setResult(RESULT_OK)
        finish()
    }

    override fun finish() {
        accountAuthenticatorResponse?.let { response ->
            resultBundle?.let { response.onResult(it) }
                ?: response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
        }
        accountAuthenticatorResponse = null
        super.finish()
    }
}
