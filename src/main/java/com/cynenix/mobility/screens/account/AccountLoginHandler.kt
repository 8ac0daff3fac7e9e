/*
 * Whenever an account is added, the login handler re-reads the user info into the model's
 * LiveData.
 */
package com.cynenix.mobility.screens.account

import android.accounts.Account

class AccountLoginHandler(private val model: AccountViewModel) : (Account?) -> Unit {
    override fun invoke(account: Account?) {
        model._userInfo.value = model.accountManager.getUserInfo()
    }
}
