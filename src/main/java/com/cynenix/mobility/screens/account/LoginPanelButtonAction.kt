/*
 * Handles the login panel button: it logs out through the fragment when the captured state was
 * logged in, and otherwise asks the view model to log in.
 */
package com.cynenix.mobility.screens.account

import com.cynenix.network.model.UserInfo

class LoginPanelButtonAction(
    private val fragment: AccountFragment,
    private val loggedIn: Boolean,
    userInfo: UserInfo?
) : () -> Unit {

    override fun invoke() {
        if (loggedIn) {
            fragment.logout()
        } else {
            fragment.viewModel.login()
        }
    }
}
