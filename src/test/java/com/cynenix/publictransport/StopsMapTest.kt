/*
 * Builds a PublicTransportMapSearchable by hand from the module factories and attaches it to a
 * ProviderWorld map. The factories are wired into a Firebase database, a root reference, two
 * GeofireInteractors (stops and park-and-ride), the REST service, the search service and the
 * schedulers. The test moves the camera, waits for feature ids to appear in the "pt_stops" layer,
 * then taps a stop. It checks that the stop moves into "pt_selected_stop" and that
 * stopDetailsResponseRelay ends as a Success with lines and departures. The world is stopped after
 * each test.
 */
package com.cynenix.publictransport

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.kvv.injection.`PublictransportConfigModule_Companion_ProvidePtConfig$kvv_2_19_0B310641_releaseFactory`
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.msp.ProviderWorld
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.permission.android.AndroidPermissionManager
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_CreatePublicTransportServiceFactory
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideIconDelegate$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory`
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorInteractor_Factory
import com.cynenix.publictransport.screens.stationmonitor.StopDetailsResponse
import com.cynenix.search.injection.SearchModule
import com.cynenix.tools.location.FusedLocationManager
import com.cynenix.tools.location.PermissionUpdates
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The public-transport category shows the stops and park-and-ride sites of the visible area
 * on the map; a tapped stop is drawn as selected and its departures are loaded.
 */
@RunWith(RobolectricTestRunner::class)
class StopsMapTest {

    /**
     * A new ProviderWorld is made for each test instance; the application and the map used below
     * both come from it.
     */
    private val world = ProviderWorld()
    private val application = world.application
    /**
     * TransitBackend is a Kotlin object, so its server is started once per run and shared with
     * every other test that uses it.
     */
    private val backend = TransitBackend

    /**
     * JUnit runs this after every test, including failing ones, so no test leaves its world
     * running for the next.
     */
    @After
    fun stop() = world.stop()

    /** The searchable as the app's factories build it, the location permission not granted. */
    private fun searchable(): PublicTransportMapSearchable {
        // Clears the FirebaseApp instances registered earlier in the same process, before the
        // database factory below sets Firebase up again.
        FirebaseApp.clearInstancesForTest()
        val app = backend.provider(application)
        // Each factory's get() is cast to the type the next step needs, so a wrong type fails here
        // with a ClassCastException instead of deeper in the searchable.
        val database = `PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory`(
            app, backend.provider(backend.version),
            backend.provider(MspFirebaseConfiguration("1:1:android:debug", "1:1:android:prod", "api-key"))
        ).get() as FirebaseDatabase
        // The lambda runs the root-reference factory again on every get(), with the fixed "kvv"
        // value and the database built above.
        val root = Provider {
            `PublicTransportModule_Companion_ProvideRootReference$publictransport_releaseFactory`(
                backend.provider("kvv"), backend.provider(database)
            ).get() as DatabaseReference
        }
        // Stops and park-and-ride each get their own GeofireInteractor over a reference derived
        // from the shared root.
        val stops = `PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory`(
            Provider { `PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory`(root).get() as DatabaseReference }
        ).get() as GeofireInteractor
        val parkAndRides = `PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory`(
            Provider { `PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory`(root).get() as DatabaseReference }
        ).get() as GeofireInteractor
        // The third provider throws as soon as get() is called on it, so the test fails at once if
        // the map path ever needs it.
        val config = `PublictransportConfigModule_Companion_ProvidePtConfig$kvv_2_19_0B310641_releaseFactory`(
            Provider { stops }, Provider { parkAndRides },
            Provider { throw AssertionError("the map asks nothing of the SDK") }
        ).get() as PublictransportConfiguration
        // One client serves both the public-transport service and the search service below.
        val client = backend.client(application)
        // The environment carries server.url, so the service's calls go to the backend's server
        // and are authenticated and error-handled by its helpers.
        val service = PublicTransportModule_Companion_CreatePublicTransportServiceFactory(
            app, backend.provider(client), backend.provider(backend.environment),
            backend.provider(backend.authenticator(application)), backend.provider(backend.errorHandler(application))
        ).get() as PublicTransportService
        // The same PermissionUpdates instance goes to the StationMonitorInteractor and to the
        // searchable, so both see the same permission state.
        val permissionUpdates = PermissionUpdates(AndroidPermissionManager(application, RoomKeyValueStore(application, "key_value_application")))
        val locationManager = FusedLocationManager(application)
        // The io and computation providers are reused by both factories below, so the interactor
        // and the searchable run on the same schedulers.
        val io = backend.provider(Schedulers.io())
        val computation = backend.provider(Schedulers.computation())
        // Arguments are positional and must follow the factory's constructor order. The icon
        // delegate is built lazily from app.
        return PublicTransportMapSearchable_Factory(
            Provider { `PublicTransportModule_Companion_ProvideIconDelegate$publictransport_releaseFactory`(app).get() as DrawableDelegate },
            StationMonitorInteractor_Factory(io, computation, backend.provider(permissionUpdates), backend.provider(service), backend.provider(locationManager)),
            backend.provider(config),
            backend.provider(SearchModule.createService(client, backend.environment, SearchModule.provideDefaultSet())),
            backend.provider(permissionUpdates), backend.provider(locationManager),
            io, backend.provider(AndroidSchedulers.mainThread()), computation, app
        ).get() as PublicTransportMapSearchable
    }

    /**
     * Gives a layer's feature ids as a set. A missing layer, missing features or features without
     * an id give an empty set, never null, so callers compare sets directly.
     */
    private fun ids(layer: String) = world.map.findLayer(layer)?.features?.mapNotNull { it.id }?.toSet().orEmpty()

    @Test
    fun stopsAndParkAndRideSitesShowAndATappedStopGetsItsDepartures() {
        // Must be called before onAttach, because onAttach needs the world's open map.
        val searchable = searchable()
        searchable.onAttach(world.openMap())
        // Moves the camera only after onAttach, so the attached searchable sees the move at zoom
        // 16.
        world.map.moveCamera(CameraPositionUpdate(LatLng(49.0080, 8.3990), 16f))

        // containsAll lets other features be present as well. The await only ends once all three
        // ids have loaded.
        world.await("the stops and P+R sites around the market square") {
            ids("pt_stops").containsAll(setOf("de:08212:1", "de:08212:7", "P+R Muehlburger Tor"))
        }
        // Durlach lies outside the visible area
        assertFalse(ids("pt_stops").contains("de:08212:91"))

        // on the pin, which stands above the stop
        world.tap(49.00957, 8.40376)
        // The as? cast yields null while the relay holds anything but a Success, so the condition
        // stays false until the Marktplatz details arrive.
        world.await("Marktplatz's departures") {
            (searchable.stopDetailsResponseRelay.value as? StopDetailsResponse.Success)?.stopDetails?.name == "Marktplatz"
        }
        // The stop is in the selected layer alone and has left "pt_stops" (next check), so it is
        // drawn only once.
        assertEquals(setOf("de:08212:1"), ids("pt_selected_stop"))
        assertFalse(ids("pt_stops").contains("de:08212:1"))
        // A plain cast is enough here, since the await above only ends on a Success.
        val details = (searchable.stopDetailsResponseRelay.value as StopDetailsResponse.Success).stopDetails
        // Line names are compared as a set, so their order and any repeats don't matter.
        assertEquals(setOf("1", "2"), details.availableLines.map { it.name }.toSet())
        assertEquals("Marktplatz", searchable.selectedPointRelay.value?.name)
        assertFalse(details.departures.isEmpty())
    }
}
