/*
 * Account menu action that opens the legal information screen. It ignores the real-user flag.
 */
package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.mobility.screens.legal.LegalFragment

object LegalInformationNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(LegalFragment())
    }
}
