/*
 * Implements account handling on Android's account storage through AndroidOwnerStorage, reading
 * and writing profile fields as account user data. Add, remove and update each recompute the state
 * by calling getUserInfo, then push LoggedIn or LoggedOut into one BehaviorSubject, which
 * getLoginState exposes. getUserInfo and updateUserInfo first call isLoggedIn, which also resets
 * the active-owner selection when none is found. Every lookup uses the same account type string
 * resource.
 */
package com.cynenix.account

import android.accounts.Account
import android.app.Application
import android.os.Build

import com.dallavan.retroauth.AndroidOwnerStorage
import com.dallavan.retroauth.Callback
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.R
import com.cynenix.account.AccountManager.LoginState
import com.cynenix.network.model.UserAddress
import com.cynenix.network.model.UserInfo

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class CynenixAccountManager(private val application: Application) : AccountManager {

    private val authAccountManager = AndroidOwnerStorage(application)
    /**
     * Keeps the latest state for new subscribers, but starts empty, so nothing is emitted until
     * the first add, remove or update.
     */
    private val loginStateSubject = BehaviorSubject.create<AccountManager.LoginState>()

    override fun addNewAccount(callback: ((Account?) -> Unit)?) {
        authAccountManager.createOwner(application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE),
                CynenixAccountAuthenticator.createTokenType(application),
                { account: Account? ->
                    callback?.invoke(account)

                    // The state comes from storage after the callback, so an add that ends with a
                    // null account still emits whatever the stored active owner yields.
                    loginStateSubject.onNext(getUserInfo()?.let {
                        LoginState.LoggedIn(it)
                    } ?: LoginState.LoggedOut)
                }.toAuthCallback())
    }

    override fun getLoginState(): Observable<LoginState> {
        // LoggedIn has no equals override, so each new LoggedIn instance counts as a change; only
        // repeated LoggedOut emissions are dropped.
        return loginStateSubject.distinctUntilChanged()
    }

    override fun getUserInfo(): UserInfo? {
        if (!isLoggedIn()) {
            return null
        }
        val owner = authAccountManager.getActiveOwner(application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE))
        // getUserData yields null for a key the account lacks, so unset fields reach the builders
        // as null.
        owner?.apply {
            android.accounts.AccountManager.get(application).let { accountManager ->
                val addressBuilder = UserAddress.Builder()
                        .streetAddress(accountManager.getUserData(owner, "street"))
                        .postalCode(accountManager.getUserData(owner, "postalcode"))
                        .city(accountManager.getUserData(owner, "city"))
                        .countryCode(accountManager.getUserData(owner, "country_code"))
                        .state(accountManager.getUserData(owner, "state"))

                val userInfoBuilder = UserInfo.Builder()
                        .userId(accountManager.getUserData(owner, "user_id"))
                        .username(accountManager.getUserData(owner, "user_name"))
                        .firstname(accountManager.getUserData(owner, "first-name"))
                        .lastname(accountManager.getUserData(owner, "last-name"))
                        .birthDate(accountManager.getUserData(owner, "birthdate"))
                        .profileImageURL(accountManager.getUserData(owner, "profile_image_url"))
                        .phoneNumber(accountManager.getUserData(owner, "phone"))
                        .email(accountManager.getUserData(owner, "email"))
                        .gender(accountManager.getUserData(owner, "gender"))
                        .address(addressBuilder.build())
                // Returns from getUserInfo itself, out of the inline apply and let blocks.
                return userInfoBuilder.build()
            }
        }
        return null
    }

    override fun isLoggedIn(): Boolean {
        val type = application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)
        if (authAccountManager.getActiveOwner(application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE)) != null) {
            return true
        }
        // No active owner was found, so the stored active-owner selection for this type is reset
        // to null before reporting false.
        authAccountManager.switchActiveOwner(type, null)
        return false
    }

    override fun removeActiveAccount(callback: ((Boolean?) -> Unit)?) {
        // With no active account, nothing is removed and the callback is never invoked.
        authAccountManager.getActiveOwner(application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE))?.apply {
            // When removal completes, the state is recomputed from storage, so it reflects
            // whichever active owner exists at that moment.
            val authCallback = { success: Boolean? ->
                callback?.invoke(success)

                loginStateSubject.onNext(getUserInfo()?.let {
                    LoginState.LoggedIn(it)
                } ?: LoginState.LoggedOut)
            }.toAuthCallback()
            // the removeAccount variant without an activity is only available from API 22 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                authAccountManager.accountManager.removeAccount(this, null,
                        AndroidOwnerStorage.RemoveLollipopAccountCallback(authCallback), null)
            } else {
                authAccountManager.accountManager.removeAccount(this,
                        AndroidOwnerStorage.RemoveAccountCallback(authCallback), null)
            }
            // Inside apply the receiver is the Account, so type is that account's own type; the
            // selection is cleared right after the removal request is issued.
            authAccountManager.switchActiveOwner(type, null)
        }
    }

    /**
     * Returns false without writing when nobody is logged in; otherwise it merges fields into the
     * stored account and returns true.
     */
    override fun updateUserInfo(userInfo: UserInfo): Boolean {
        if (!isLoggedIn()) {
            return false
        }
        val owner = authAccountManager.getActiveOwner(application.getString(R.string.com_cynenix_auth_ACCOUNT_TYPE))
        if (owner != null) {
            // Empty or null strings are skipped, so no field is ever cleared; names are stored
            // only as a pair, e.g. firstname "Ann" with lastname "" writes neither. userId,
            // username, email and profile image are never written here.
            android.accounts.AccountManager.get(application).let { AccountManager ->
                if (!userInfo.firstname.isNullOrEmpty() && !userInfo.lastname.isNullOrEmpty()) {
                    AccountManager.setUserData(owner, "first-name", userInfo.firstname)
                    AccountManager.setUserData(owner, "last-name", userInfo.lastname)
                }
                if (!userInfo.phoneNumber.isNullOrEmpty()) {
                    AccountManager.setUserData(owner, "phone", userInfo.phoneNumber)
                }
                if (!userInfo.birthDate.isNullOrEmpty()) {
                    AccountManager.setUserData(owner, "birthdate", userInfo.birthDate)
                }
                // Address parts are written whenever non-null, even when empty, unlike the
                // top-level string fields.
                if (userInfo.address != null) {
                    AccountManager.apply {
                        userInfo.address.streetAddress?.let { setUserData(owner, "street", it) }
                        userInfo.address.city?.let { setUserData(owner, "city", it) }
                        userInfo.address.postalCode?.let { setUserData(owner, "postalcode", it) }
                        userInfo.address.countryCode?.let { setUserData(owner, "country_code", it) }
                        userInfo.address.state?.let { setUserData(owner, "state", it) }
                    }
                }
                if (userInfo.gender != null) {
                    AccountManager.setUserData(owner, "gender", userInfo.gender)
                }
            }

            // Reloads from storage so subscribers see the merged profile rather than the passed-in
            // object.
            loginStateSubject.onNext(getUserInfo()?.let {
                LoginState.LoggedIn(it)
            } ?: LoginState.LoggedOut)
            return true
        }
        return false
    }

    /**
     * Adapts a nullable-result lambda to retroauth's Callback; an error is logged and delivered as
     * null, so callers cannot tell a failure from a null result.
     */
    private fun <T : Any> ((T?) -> Unit).toAuthCallback(): Callback<T> = object : Callback<T> {

        override fun onResult(result: T?) {
            this@toAuthCallback.invoke(result)
        }

        override fun onError(error: Throwable) {
            Timber.e(error)
            this@toAuthCallback.invoke(null)
        }
    }
}
