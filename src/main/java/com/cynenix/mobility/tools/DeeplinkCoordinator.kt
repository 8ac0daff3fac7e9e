/*
 * Starts the activity for an incoming deep link URI and attaches the URI as intent data;
 * forwardToMain sends the URI straight to BottomNavigationActivity instead.
 */
package com.cynenix.mobility.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.cynenix.mobility.Flavor
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity

class DeeplinkCoordinator(flavor: Flavor) {

    fun forwardTo(activityClassToStart: Class<*>, activity: Activity, uri: Uri) {
        // When the calling activity is the task root, nothing sits beneath it, so
        // BottomNavigationActivity is started first and the target activity then opens above it.
        if (activity.isTaskRoot) {
            val mainIntent = Intent(activity, BottomNavigationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            mainIntent.data = uri
            activity.startActivity(mainIntent)
        }
        val intent = Intent(activity, activityClassToStart)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .setData(uri)
        activity.startActivity(intent)
    }

    fun forwardToMain(activity: Activity, uri: Uri) {
        val intent = Intent(activity, BottomNavigationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.data = uri
        activity.startActivity(intent)
    }
}
