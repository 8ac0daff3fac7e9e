/*
 * Counts how many activities are started across the app and tracks an "App started" event when
 * that count rises from zero. A rise that follows an activity stopped for a configuration change
 * is skipped, so a rotation does not track again.
 */
package com.cynenix.mobility.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.cynenix.eventtracking.EventTracking

class AppStartedActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    var startedActivities = 0
    /**
     * Set from the most recently stopped activity, so it is still true when a recreated activity
     * starts right after its old instance stopped.
     */
    private var isChangingConfigurations = false

    override fun onActivityStarted(activity: Activity) {
        // Only the step from zero to one tracks, unless it follows a configuration change; later starts just raise the count.
        if (startedActivities++ == 0 && !isChangingConfigurations) {
            EventTracking.createEvent("App started").track()
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // Captured on every stop, so the next start sees whether this stop was part of a
        // configuration change.
        isChangingConfigurations = activity.isChangingConfigurations
        startedActivities--
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
