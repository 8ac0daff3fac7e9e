package com.cynenix.msp

import android.app.Application
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.injection.DaggerMobilityApplicationComponent
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.trip.TripSearchable
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The app's component (DaggerMobilityApplicationComponent) injecting the provider screens, as in
 * KvvApplication, whose further start-up (trackers, push) needs Play services this host lacks.
 */
class MspTestApplication : Application(), HasAndroidInjector {

    private val component by lazy { DaggerMobilityApplicationComponent(this, KvvApplication.VERSION) }

    private val app by lazy { KvvApplication().also { component.inject(it) } }

    override fun androidInjector(): AndroidInjector<Any> = app.androidInjector()

    /** The categories of the Planner map, as the component hands them to the map (Map<String, MapSearchable>). */
    @Suppress("UNCHECKED_CAST")
    fun mapSearchables(): Map<String, MapSearchable> = collected("getMapOfStringAndMapSearchable") as Map<String, MapSearchable>

    /** The tabs of the trip comparison, as the component hands them over (Map<String, TripSearchable>). */
    @Suppress("UNCHECKED_CAST")
    fun tripSearchables(): Map<String, TripSearchable> = collected("getMapOfStringAndTripSearchable") as Map<String, TripSearchable>

    private fun collected(method: String): Any? =
        DaggerMobilityApplicationComponent::class.java.getDeclaredMethod(method).apply { isAccessible = true }.invoke(component)
}
