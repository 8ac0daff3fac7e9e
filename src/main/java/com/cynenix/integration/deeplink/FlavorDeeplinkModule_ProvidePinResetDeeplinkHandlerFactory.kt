package com.cynenix.integration.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.cynenix.R
import com.cynenix.deeplink.DeeplinkHandler
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.tools.PinResetHandler
import com.cynenix.msp.book.Bookable
import javax.inject.Provider

/**
 * Provide the handling for the deep link for pin reset.
 */
class FlavorDeeplinkModule_ProvidePinResetDeeplinkHandlerFactory(private val module: FlavorDeeplinkModule, private val mspMapProvider: Provider<Map<String, Bookable>>, private val pinResetHandlerProvider: Provider<PinResetHandler>) : Provider<DeeplinkHandler> {

    /**
     * Each call builds a new handler from the current map of bookables and pin reset handler.
     */
    override fun get(): DeeplinkHandler {
        return providePinResetDeeplinkHandler(module, mspMapProvider.get(), pinResetHandlerProvider.get())
    }

    companion object {
        @JvmStatic
        fun providePinResetDeeplinkHandler(module: FlavorDeeplinkModule, mspMap: Map<String, Bookable>, pinResetHandler: PinResetHandler): DeeplinkHandler {
            return object : DeeplinkHandler {
                /**
                 * Always shows a result toast and then always starts BottomNavigationActivity, and
                 * continues a booking only when the target deeplink allows it.
                 */
                override fun handle(uri: Uri, activity: Activity) {
                    //unwrap status if present
                    var status = uri.getQueryParameter("status") ?: ""

                    // Only the exact value "success" counts as success; a missing or different
                    // status shows the failure toast.
                    if (status.isNotEmpty() && "success" == status) {
                        //PIN erfolgreich zurückgesetzt
                        pinResetHandler.keyValueStore.put("preference-authenticate-with-fingerprint", false).subscribe()
                        Toast.makeText(activity.applicationContext, R.string.mobility_pin_reset_success, Toast.LENGTH_LONG).show()
                    } else {
                        //PIN konnte nicht (wieder) zurückgesetzt werden
                        Toast.makeText(activity.applicationContext, R.string.mobility_pin_reset_failure, Toast.LENGTH_LONG).show()
                    }

                    //unwrap targetDeeplink if present
                    val targetDeeplinkUri = uri.getQueryParameter("targetDeeplink")
                    // A missing targetDeeplink parses to a Uri with no host, so the host check
                    // below fails and the main screen fallback runs.
                    var targetDeeplink = Uri.parse(targetDeeplinkUri ?: "") ?: Uri.EMPTY

                    //look up the msp by the last path segment of the target deeplink
                    val msp = mspMap[targetDeeplink.lastPathSegment ?: ""]

                    // All three checks must pass, for example "pin_reset_continue_booking" as
                    // host, a last path segment found in the map and a bookable that reports it
                    // can continue.
                    if ("pin_reset_continue_booking" == targetDeeplink.host && msp != null && msp.canContinueBooking()) {
                        //set intent to arrive at the main screen
                        val mainTabIntent = Intent(activity, BottomNavigationActivity::class.java)
                        // Brings an existing main screen forward instead of stacking a new one; it
                        // is started before continueBooking so the booking opens on top of it.
                        mainTabIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

                        //bring the main screen to the front
                        activity.startActivity(mainTabIntent)

                        //continue booking with the targeted deeplink
                        msp.continueBooking(activity, targetDeeplink)
                    } else {
                        //as a fallback, always go to the main screen, if we cannot determine what the user originally
                        //wanted to do.
                        activity.startActivity(Intent(activity, BottomNavigationActivity::class.java))
                    }
                }
            }
        }
    }
}
