package com.cynenix.mobility.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.cynenix.eventtracking.EventTracking

/**
 * Fires "App started" when the first activity starts after all activities were stopped, so it
 * tracks a return to the foreground, not process creation.
 */
class AppStartedActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        // Only the step from zero to one tracks; later starts just raise the count.
        if (startedActivities++ == 0) {
            EventTracking.createEvent("App started").track()
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
