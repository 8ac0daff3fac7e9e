/*
 * Account menu action that opens the legal imprint page in a web view. The page's address and
 * title come from string resources. The real-user flag is ignored.
 */
package com.cynenix.mobility.injection

import android.app.Application

import com.cynenix.AccountNavigation
import com.cynenix.R
import com.cynenix.mobility.tools.WebViewFragment

class LegalImprintNavigationItem(private val application: Application) :
    (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        accountNavigation.navigateToFragment(
            WebViewFragment.instance(
                application.getString(R.string.legal_imprint_url),
                application.getString(R.string.legal_imprint_show_title)
            )
        )
    }
}
