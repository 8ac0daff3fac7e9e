package com.cynenix.ondemand.rider

import android.app.Application
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.injection.DaggerMobilityApplicationComponent
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The app's component (DaggerMobilityApplicationComponent) injecting the shuttle's screens and
 * service, as in KvvApplication, whose further start-up (trackers, push) needs Play services this
 * host lacks.
 */
class OnDemandTestApplication : Application(), HasAndroidInjector {

    val component by lazy { DaggerMobilityApplicationComponent(this, KvvApplication.VERSION) }

    private val app by lazy { KvvApplication().also { component.inject(it) } }

    override fun androidInjector(): AndroidInjector<Any> = app.androidInjector()
}
