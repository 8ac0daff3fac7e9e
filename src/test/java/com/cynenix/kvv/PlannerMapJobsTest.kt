package com.cynenix.kvv

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.kvv.MainScreenJobsTest.Companion.await
import com.cynenix.kvv.MainScreenJobsTest.Companion.fragments
import com.cynenix.kvv.MainScreenJobsTest.Companion.idleFor
import com.cynenix.kvv.MainScreenJobsTest.Companion.launch
import com.cynenix.kvv.MainScreenJobsTest.Companion.planner
import com.cynenix.kvv.MainScreenJobsTest.Companion.texts
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.google.GoogleMapController
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.screens.map.CynenixMapFragment
import com.cynenix.mobility.screens.map.MainViewModel
import com.cynenix.search.MspCategoryType
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.Broker
import com.google.android.gms.maps.internal.CreatorImpl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

/**
 * The Planner map's provider jobs from the app's start (set-up as in [AppStartTest]): a tap on a
 * category's tab shows its points, and a tapped point its details: a self-integrated provider
 * that only the backend's categories name, Nextbike, TIER, the shuttle's areas and
 * live shuttles.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class PlannerMapJobsTest {

    private val backend = BackendServer { }

    @Before
    fun start() {
        AppProcess.begin(backend)
        CreatorImpl.install()
    }

    @After
    fun stop() = AppProcess.end(backend)

    @Test
    fun aProviderOfTheBackendsCategoriesShowsItsCarAndItsAddress() {
        // the first start turns the remote categories on, the next one fetches them, the third shows them;
        // the user leaves the earlier starts first, so that no late load of theirs registers its
        // providers over the third's
        val first = launch()
        await("the configuration") { first.get().configModule.getFeatureFlags().blockingGet()["fetchCategoriesFromRemoteConfiguration"] == true }
        val second = launch()
        await("the categories") { second.get().keyValueStore.getString("remoteCategoryConfiguration").blockingGet() != null }
        listOf(first, second).forEach { it.pause().stop().destroy() }
        val main = launch().get()

        val map = select(main, MspCategoryType.CarSharing)
        tap(main, map, "selfintegration_main_map_markers_cityflitzer", 49.0101, 8.3992)
        assertDetails(main, "cityflitzervehicleFragment", "KA-CF 202", "Kaiserstraße 100")
    }

    @Test
    fun aTappedBikeShowsItsDetails() {
        val main = launch().get()
        val map = select(main, MspCategoryType.BikeSharing)
        tap(main, map, "nextbike_main_map_markers", 49.0030, 8.4060)
        assertDetails(main, "nextbikeVehicleFragment", "Bike 10404", "Ettlinger Straße 6")
    }

    @Test
    fun aTappedScooterShowsItsDetails() {
        val main = launch().get()
        val map = select(main, MspCategoryType.ScooterSharing)
        tap(main, map, "scooter_sharing_main_map_markerstier", 49.0098, 8.4030)
        assertDetails(main, "vehicleFragment", "TIER AB12", "Marktplatz")
    }

    @Test
    fun theShuttleCategoryShowsTheServiceAreasAndTheLiveShuttles() {
        val broker = Broker(backend).start(KvvApplication.VERSION.let { it.prefix + it.name }, periodMillis = 200)
        try {
            val main = launch().get()
            val map = select(main, MspCategoryType.RideHailing)
            await("the service areas") { map.findLayer("odr_areas")?.features?.size == 3 }
            await("the live shuttles") { map.findLayer("odr_vehicles")?.features?.size == 3 }
        } finally {
            broker.stop()
        }
    }

    /** Taps the category's tab in the Planner's sheet; the map that shows its points. */
    private fun select(main: BottomNavigationActivity, type: MspCategoryType): MapController {
        val planner = planner(main)
        val viewModel = ViewModelProvider(main, main.viewModelFactory).get(MainViewModel::class.java)
        val tabBar = planner.requireView().findViewById<RecyclerView>(R.id.tabBar)
        await("the categories") { viewModel.categories.value?.any { it.categoryItem.type == type } == true }
        val position = viewModel.categories.value!!.indexOfFirst { it.categoryItem.type == type }
        await("the category's tab") { tabBar.findViewHolderForAdapterPosition(position) != null }
        idleFor(Duration.ofSeconds(1))
        tabBar.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        await("the category") { viewModel.selectedCategory.value?.categoryItem?.type == type }
        val mapFragment = fragments(planner).filterIsInstance<CynenixMapFragment>().single()
        await("the map") { mapFragment.map != null }
        return mapFragment.map!!
    }

    /** Moves the map to the position, as a user drags it there, and taps the marker of [layer] there. */
    private fun tap(main: BottomNavigationActivity, map: MapController, layer: String, latitude: Double, longitude: Double) {
        map.moveCamera(CameraPositionUpdate(LatLng(latitude, longitude), 16f))
        await("the points of $layer") { (map.findLayer(layer)?.features?.size ?: 0) > 0 }
        idleFor(Duration.ofSeconds(1))
        val view = fragments(main).filterIsInstance<CynenixMapFragment>().single().requireView().findViewById<View>(R.id.mainMapView)
        val point = (map as GoogleMapController).map.projection.toScreenLocation(com.google.android.gms.maps.model.LatLng(latitude, longitude))
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y - 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y - 5f, 0))
    }

    /** The details that the provider's fragment under [tag] shows: the vehicle's label and the street of its address. */
    private fun assertDetails(main: BottomNavigationActivity, tag: String, label: String, street: String) {
        val texts = { fragments(main).firstOrNull { it.tag == tag }?.view?.let(::texts).orEmpty().map { it.text.toString() } }
        await("the details of $label") { label in texts() }
        assertTrue(texts().toString(), street in texts())
    }
}
