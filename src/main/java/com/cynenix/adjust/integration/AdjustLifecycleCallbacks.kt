/*
 * Keeps Adjust's session state in step with the foreground activity by calling Adjust.onResume and
 * Adjust.onPause as activities resume and pause; the other lifecycle callbacks do nothing.
 */
package com.cynenix.adjust.integration

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.adjust.sdk.Adjust

internal class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Runs for every activity, so moving between activities pauses the session and then resumes
     * it.
     */
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
