/*
 * Whatever the removal result is, this handler re-reads the user info and sets the benefits state
 * to Hide.
 */
package com.cynenix.mobility.screens.account

class AccountLogoutHandler(private val model: AccountViewModel) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        model._userInfo.value = model.accountManager.getUserInfo()
        model._mobilityBenefits.value = AccountViewModel.Hide
    }
}
