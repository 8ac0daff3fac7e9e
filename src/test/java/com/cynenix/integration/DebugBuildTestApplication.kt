package com.cynenix.integration

import android.app.Application
import com.cynenix.eventtracking.EventTracking
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.injection.DaggerMobilityApplicationComponent
import com.cynenix.network.Version
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The app's component (DaggerMobilityApplicationComponent) built for a debug build of the app, as
 * KvvApplication builds it, with the trackers KvvApplication registers outside release builds (its
 * further start-up needs Play services this host lacks).
 */
class DebugBuildTestApplication : Application(), HasAndroidInjector {

    val component by lazy { DaggerMobilityApplicationComponent(this, VERSION) }

    val app by lazy { KvvApplication().also { component.inject(it) } }

    override fun onCreate() {
        super.onCreate()
        EventTracking.INSTANCE = EventTracking(hashSetOf(app.debugTrackingLibrary))
    }

    override fun androidInjector(): AndroidInjector<Any> = app.androidInjector()

    companion object {
        val VERSION: Version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "2.19.0", 1, 1)
    }
}
