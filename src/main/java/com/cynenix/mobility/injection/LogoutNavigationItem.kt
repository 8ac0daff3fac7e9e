/*
 * Account menu action for a manual logout. It tracks the event, then unidentifies the user in
 * every tracking library if tracking is on, and only then logs out.
 */
package com.cynenix.mobility.injection

import com.cynenix.AccountNavigation
import com.cynenix.eventtracking.EventTracking
import com.cynenix.tracking.Houston

object LogoutNavigationItem : (Boolean, AccountNavigation) -> Unit {
    override fun invoke(isRealUser: Boolean, accountNavigation: AccountNavigation) {
        EventTracking.createEvent("Logged out manually").track()
        val houston = Houston.INSTANCE
        if (houston.trackingEnabled) {
            for (library in houston.libraries) {
                library.unidentify()
            }
        }
        // This runs last, so the tracking event and the unidentify calls happen before the session
        // ends.
        accountNavigation.logout()
    }
}
