package com.cynenix.msp

import android.app.Application
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.injection.DaggerMobilityApplicationComponent
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The app's component (DaggerMobilityApplicationComponent) injecting the provider screens, as in
 * KvvApplication, whose further start-up (trackers, push) needs Play services this host lacks.
 */
class MspTestApplication : Application(), HasAndroidInjector {

    private val app by lazy {
        KvvApplication().also { DaggerMobilityApplicationComponent(this, KvvApplication.VERSION).inject(it) }
    }

    override fun androidInjector(): AndroidInjector<Any> = app.androidInjector()
}
