/*
 * Builds the Firebase database, its root reference and two GeoFire interactors through the app's
 * generated factories, passing each input through TransitBackend.provider. getOrUpdateData takes
 * an observable map area and emits entries that append or remove points as the area moves or the
 * data changes. The tests subscribe with test(), idle the main looper so the database's callbacks
 * are delivered, and then read the recorded entries. setUp clears the FirebaseApp instances first,
 * so each test builds its database anew.
 */
package com.cynenix.publictransport

import android.app.Application
import android.os.Looper
import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.publictransport.firebase.FirebaseParkAndRideModel
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory`
import com.cynenix.publictransport.models.PublicTransportPoint
import com.cynenix.search.Entry
import com.cynenix.search.map.MapArea
import com.cynenix.search.model.Location
import com.cynenix.search.model.Point
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stops and park-and-ride sites of the map, read with GeoFire from the Firebase database as
 * the app's factories wire it: the points of the visible area come and go as the area moves.
 */
@RunWith(RobolectricTestRunner::class)
class StopPointsTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private lateinit var database: FirebaseDatabase
    private lateinit var root: DatabaseReference

    @Before
    fun setUp() {
        // FirebaseApp instances are kept for the whole process; clearing them lets the factory
        // create the app again in every test.
        FirebaseApp.clearInstancesForTest()
        // The database factory is given the application, a version and a configuration holding two
        // app ids and an API key.
        database = `PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory`(
            TransitBackend.provider(application),
            TransitBackend.provider(TransitBackend.version),
            TransitBackend.provider(MspFirebaseConfiguration("1:1:android:debug", "1:1:android:prod", "api-key"))
        ).get() as FirebaseDatabase
        // The root reference under the key kvv; the stops and park-and-ride references below are
        // both derived from it.
        root = `PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory`(
            TransitBackend.provider("kvv"), TransitBackend.provider(database)
        ).get() as DatabaseReference
    }

    /**
     * Chains two factories, from root to the stops reference and from that to a GeoFire
     * interactor; each call builds a new interactor.
     */
    private fun stops(): GeofireInteractor = `PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory`(
        TransitBackend.provider(
            `PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory`(TransitBackend.provider(root)).get() as DatabaseReference
        )
    ).get() as GeofireInteractor

    /**
     * The same chain as stops, over the park-and-ride reference.
     */
    private fun parkAndRides(): GeofireInteractor = `PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory`(
        TransitBackend.provider(
            `PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory`(TransitBackend.provider(root)).get() as DatabaseReference
        )
    ).get() as GeofireInteractor

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun movingTheAreaRemovesTheStopsThatLeftItAndAddsTheNewOnes() {
        // A BehaviorSubject hands its current area to a new subscriber at once, and later areas
        // through onNext; the radius here is 400.
        val area = BehaviorSubject.createDefault(MapArea(Location(49.0094, 8.4037), 400.0))
        val entries = stops().getOrUpdateData(area).test()
        idle()
        // Marktplatz and Kronenplatz lie within 400 m (+30 %) of the market square
        assertEquals(setOf("Marktplatz", "Kronenplatz"), entries.values().map { it.item.name }.toSet())
        // Every entry before the move is an APPEND.
        assertEquals(setOf(Entry.APPEND), entries.values().map { it.action }.toSet())
        // Only the first entry's vehicle types are checked.
        assertEquals(listOf("tram"), (entries.values().first().item as PublicTransportPoint).providerData.vehicleTypes)

        // to Durlach: both leave, the station there enters
        area.onNext(MapArea(Location(48.9991, 8.4648), 400.0))
        idle()
        // The first two entries are the initial appends, so only the rest belong to the move.
        val moved = entries.values().drop(2)
        // The comparison is between sets, so the order of the two removals and the append is not
        // checked.
        assertEquals(
            setOf("Marktplatz" to Entry.REMOVE, "Kronenplatz" to Entry.REMOVE, "Durlach Bahnhof" to Entry.APPEND),
            moved.map { it.item.name to it.action }.toSet()
        )

        // a stop that is taken off the database leaves the map
        root.child("stops/de:08212:91").removeValue()
        idle()
        // The removal has to be the latest entry.
        assertEquals("Durlach Bahnhof" to Entry.REMOVE, entries.values().last().let { it.item.name to it.action })
        // Disposing ends the subscription to the area and the database.
        entries.dispose()
    }

    @Test
    fun parkAndRideSitesCarryTheirRecordAndShowAsParkAndRide() {
        // A 300 radius centred near the station; single below fails on none or several sites.
        val entries = parkAndRides().getOrUpdateData(BehaviorSubject.createDefault(MapArea(Location(48.9987, 8.4641), 300.0))).test()
        idle()
        val point: Point = entries.values().single().item
        assertEquals("P+R Durlach Bahnhof", point.name)
        // The smart cast lets providerData be read below.
        point as PublicTransportPoint
        assertEquals(listOf("park_and_ride"), point.providerData.vehicleTypes)
        // additionalInfo holds the site's own database record, here a FirebaseParkAndRideModel
        // with its capacity.
        assertEquals(250, (point.additionalInfo as FirebaseParkAndRideModel).capacity)
        // Latitude is compared within a tolerance of 1e-9.
        assertEquals(48.9987, point.location.latitude, 1e-9)
        entries.dispose()
    }
}
