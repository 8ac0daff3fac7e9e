package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.user.screens.UserProfileFragment

/**
 * Account menu action that opens the user profile screen. It ignores the real-user flag.
 */
object ProfileDataNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(UserProfileFragment())
    }
}
