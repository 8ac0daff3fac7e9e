/*
 * Registers the app-start activity counter when the application is created. All other application
 * lifecycle calls go to ApplicationLifecycleCallbackStub.
 */
package com.cynenix.mobility.tracking

import android.app.Application

import com.cynenix.lifecycle.ApplicationLifecycleCallback
import com.cynenix.lifecycle.ApplicationLifecycleCallbackStub

class MobilityTrackingApplicationLifecycleCallback(val application: Application):
    ApplicationLifecycleCallback by ApplicationLifecycleCallbackStub() {
    override fun onCreated() {
        // Each onCreated call registers a fresh counter starting at zero.
        application.registerActivityLifecycleCallbacks(AppStartedActivityLifecycleCallback())
    }
}
