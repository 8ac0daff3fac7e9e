/*
 * Abstracts login status, stored profile data and account creation and removal; add and remove
 * report through optional callbacks, and login changes stream as LoggedIn or LoggedOut.
 */
package com.cynenix.account

import android.accounts.Account

import com.cynenix.network.model.UserInfo

import io.reactivex.Observable

interface AccountManager {
    fun isLoggedIn(): Boolean

    fun getUserInfo(): UserInfo?

    fun getLoginState(): Observable<LoginState>

    fun removeActiveAccount(callback: ((success: Boolean?) -> Unit)?)

    fun addNewAccount(callback: ((account: Account?) -> Unit)?)

    fun updateUserInfo(userInfo: UserInfo): Boolean

    sealed class LoginState {
        object LoggedOut: LoginState()
        class LoggedIn(userInfo: UserInfo): LoginState()
    }
}
