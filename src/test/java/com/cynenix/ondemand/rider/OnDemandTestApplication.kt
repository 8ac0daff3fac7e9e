package com.cynenix.ondemand.rider

import android.app.Application
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.injection.DaggerMobilityApplicationComponent
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable
import com.cynenix.search.trip.TripSearchable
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

    /** The trip comparison's tabs, as the component collects them for the search screens. */
    @Suppress("UNCHECKED_CAST")
    fun tripSearchables(): Map<String, TripSearchable> =
        DaggerMobilityApplicationComponent::class.java.getDeclaredMethod("getMapOfStringAndTripSearchable")
            .apply { isAccessible = true }.invoke(component) as Map<String, TripSearchable>

    /** The shuttle's trip search, the one the SDK and the shuttle's screens share. */
    fun onDemandTripSearchable(): OnDemandTripSearchable =
        (DaggerMobilityApplicationComponent::class.java.getDeclaredField("provideOnDemandTripSearchableProvider")
            .apply { isAccessible = true }.get(component) as javax.inject.Provider<*>).get() as OnDemandTripSearchable
}
