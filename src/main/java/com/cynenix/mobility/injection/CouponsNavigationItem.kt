/*
 * Account menu action that opens the coupons list screen. It ignores the real-user flag.
 */
package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.mobility.screens.coupons.CouponsListFragment

object CouponsNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(CouponsListFragment())
    }
}
