package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.mobility.screens.settings.SettingsFragment

/**
 * Account menu action that opens the settings screen. It ignores the real-user flag.
 */
object SettingsNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(SettingsFragment())
    }
}
