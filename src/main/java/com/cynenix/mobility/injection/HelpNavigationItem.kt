/*
 * Account menu action that tracks a "Help" event and then opens the help page in a web view. The
 * page's address and title come from string resources. The real-user flag is not used.
 */
package com.cynenix.mobility.injection

import android.app.Application

import com.cynenix.AccountNavigation
import com.cynenix.R
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mobility.tools.WebViewFragment

class HelpNavigationItem(private val application: Application) :
    (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        // The event is tracked before navigating, so it is recorded even if the help page never
        // loads.
        EventTracking.createEvent("Help").track()
        accountNavigation.navigateToFragment(
            WebViewFragment.instance(
                application.getString(R.string.mainmenu_help_open_url),
                application.getString(R.string.mainmenu_help_open_label)
            )
        )
    }
}
