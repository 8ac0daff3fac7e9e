/*
 * Tracks how many activities are started and not yet stopped, and reports transitions of that
 * count to the given AppInitCallback. The callback fires only when the count leaves or returns to
 * zero, so switching between screens causes no calls.
 */
package com.cynenix.publictransport.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cynenix.msp.lifecycle.AppInitCallback

/**
 * ActivityLifecycle Callback responsible notifying the registered [AppInitCallback] when the
 * App goes to the Foreground and to the background.
 */
class PublicTransportActivityLifeCycle(val appInitCallback: AppInitCallback) :
        Application.ActivityLifecycleCallbacks {
    /**
     * Number of started activities minus stopped ones, never below zero.
     */
    var runningActivities = 0

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Checked before the increment, so only the start that raises the count from 0 to 1
        // reports foreground.
        if (runningActivities == 0) {
            appInitCallback.appWentToForeground()
        }

        runningActivities++
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Clamped at zero, so a stop without a matching start cannot make the count negative.
        runningActivities = if (runningActivities > 0) runningActivities - 1 else runningActivities

        // Example: A starts (0→1, foreground), B starts (2), A stops (1), B stops (0, background).
        if (runningActivities == 0) {
            appInitCallback.appWentToBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
}
