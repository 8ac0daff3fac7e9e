/*
 * Holds the account screen's user info and a mobility-benefits state, which is Hide, Success or
 * Error. Construction seeds both values and subscribes to login-state changes, and each change
 * calls refresh. Refresh re-reads the user info and, when the user is logged in, loads the
 * benefits on the io scheduler, then sets the result on the main thread. The login and logout
 * handlers write into the same LiveData fields. onCleared clears every subscription gathered in
 * disposable.
 */
package com.cynenix.mobility.screens.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynenix.account.AccountManager
import com.cynenix.network.model.UserInfo
import com.cynenix.shortcuts.Shortcuts
import com.cynenix.user.UserSdk
import com.cynenix.user.models.MobilityBenefits
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class AccountViewModel(val userSdk: UserSdk,
    val accountManager: AccountManager,
    val shortcuts: Shortcuts
) : ViewModel() {

    val _userInfo = MutableLiveData<UserInfo>()

    val _mobilityBenefits = MutableLiveData<State>()
    val moBeState: State?
        get() = _mobilityBenefits.value

    var disposable = CompositeDisposable()

    init {
        _mobilityBenefits.value = Hide
        _userInfo.value = accountManager.getUserInfo()
        // Each login-state emission re-runs refresh, so both the user info and the benefits follow
        // sign-in and sign-out.
        disposable.add(accountManager.getLoginState().subscribe { refresh() })

    }

    override fun onCleared() {
        disposable.clear()
    }

    fun isLoggedIn() = accountManager.isLoggedIn()

    /**
     * Opens the sign-in; the user info is read again once an account was added.
     */
    fun login() {
        accountManager.addNewAccount(AccountLoginHandler(this))
    }

    /**
     * Removes the account and the favourite shortcuts; the benefits hide once it is gone.
     */
    fun logout() {
        accountManager.removeActiveAccount(AccountLogoutHandler(this))
        shortcuts.removeShortcutsDuringLogout()
    }

    fun refresh() {
        _userInfo.value = accountManager.getUserInfo()

        if (!accountManager.isLoggedIn()) {
            _mobilityBenefits.value = Hide
        } else {
            // Each call adds another subscription to disposable, and these are released only when
            // onCleared clears it.
            disposable += userSdk.mobilityBenefits.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val flags = it.flags
                    // Success needs either the membership flag with at least one organization or
                    // the linking flag with none. For example, accountLinking true with no
                    // organizations gives Success, while displayMembership true with no
                    // organizations and accountLinking false gives Hide.
                    val displayMembershipSection =
                        flags?.displayMembership == true && it.organizations.isNotEmpty()
                    val linkingSection =
                        flags?.accountLinking == true && it.organizations.isEmpty()

                    if (displayMembershipSection || linkingSection) {
                        _mobilityBenefits.value =
                            Success(it)
                    } else {
                        _mobilityBenefits.value =
                            Hide
                    }
                }, {
                    _mobilityBenefits.value = Error(it)
                })
        }
    }

    interface State

    object Hide : State

    class Success(val mobilityBenefits: MobilityBenefits) : State

    class Error(val error: Throwable) : State
}
