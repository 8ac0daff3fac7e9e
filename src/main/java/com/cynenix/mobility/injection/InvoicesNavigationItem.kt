/*
 * Account menu action that opens the invoices screen. It ignores the real-user flag.
 */
package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.mobility.screens.invoices.InvoicesFragment

object InvoicesNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(InvoicesFragment())
    }
}
