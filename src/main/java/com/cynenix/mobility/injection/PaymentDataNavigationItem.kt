package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.pay.screens.list.PaymentDataFragment

/**
 * Account menu action that opens the payment data list. It ignores the real-user flag.
 */
object PaymentDataNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(PaymentDataFragment())
    }
}
