package com.dallavan.retroauth

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

/**
 * Keeps credentials in the Android account manager: the token as the account's auth token of the
 * credential type, each data value as user data under "<credential type>_<key>".
 */
class AndroidCredentialStorage(context: Context) {

    private val accountManager: AccountManager = AccountManager.get(context.applicationContext)

    /**
     * Null when the owner holds no token of this type. Data keys without a stored value are left
     * out.
     */
    fun getCredentials(owner: Account, credentialType: AndroidCredentialType): AndroidCredentials? {
        val token = accountManager.peekAuthToken(owner, credentialType.type) ?: return null
        val data = credentialType.dataKeys
            .mapNotNull { key -> accountManager.getUserData(owner, dataKey(credentialType, key))?.let { key to it } }
            .toMap()
        return AndroidCredentials(token, data)
    }

    /**
     * Only data under the credential type's keys is stored.
     */
    fun storeCredentials(owner: Account, credentialType: AndroidCredentialType, credentials: AndroidCredentials) {
        accountManager.setAuthToken(owner, credentialType.type, credentials.token)
        credentials.data?.forEach { (key, value) ->
            if (key in credentialType.dataKeys) {
                accountManager.setUserData(owner, dataKey(credentialType, key), value)
            }
        }
    }

    fun removeCredentials(owner: Account, credentialType: AndroidCredentialType) {
        accountManager.peekAuthToken(owner, credentialType.type)?.let {
            accountManager.invalidateAuthToken(owner.type, it)
        }
        credentialType.dataKeys.forEach { key ->
            accountManager.setUserData(owner, dataKey(credentialType, key), null)
        }
    }

    private fun dataKey(credentialType: AndroidCredentialType, key: String) = "${credentialType.type}_$key"
}
