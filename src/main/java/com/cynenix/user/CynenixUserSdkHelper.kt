package com.cynenix.user

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent

import com.cynenix.network.R
import com.dallavan.retroauth.AuthenticationService

/**
 * Screens that need a signed-in user open the sign-in with this.
 */
object CynenixUserSdkHelper {

    /**
     * The app's login screen for its account type, as the account authenticator opens it.
     */
    @JvmStatic
    fun getAuthIntent(context: Context): Intent = Intent(AuthenticationService.ACTION_LOGIN)
        .setPackage(context.packageName)
        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, context.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE))
}
