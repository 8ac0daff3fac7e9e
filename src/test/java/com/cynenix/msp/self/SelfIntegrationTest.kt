package com.cynenix.msp.self

import android.content.Intent
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.msp.self.integration.R
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.msp.self.integration.screen.root.OnVehicleClickedListener
import com.cynenix.msp.self.integration.screen.station.SelfIntegrationStationFragment
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.ui.adapter.BaseAdapter
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A self-integrated provider's car is found on the map; its details offer the provider's
 * app, which without the app installed leads to its Play Store page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class SelfIntegrationTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication

    @After
    fun stop() = world.stop()

    /** The provider's map with its points: one car parked outside a station, two stations. */
    private fun openStadtmobil() = app.mapSearchables().getValue("stadtmobil").let { stadtmobil ->
        world.show(stadtmobil.content()).also {
            stadtmobil.onAttach(world.openMap())
            world.await("the provider's points") { world.map.findLayer("selfintegration_main_map_markers_stadtmobil")?.features?.size == 3 }
        }
    }

    @Test
    fun tappedCarShowsItsDetailsAndOpensTheProviderInThePlayStore() {
        val root = openStadtmobil()

        world.tap(49.0060, 8.3990)
        val vehicleFragment = { root.childFragmentManager.findFragmentByTag("stadtmobilvehicleFragment") }
        world.await("the car's details") {
            vehicleFragment()?.view?.findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing)
                ?.primaryTextPrimary == "KA-SM 103"
        }

        vehicleFragment()!!.requireView().findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing)
            .primaryPrimaryButton.performClick()
        world.confirmDialog(vehicleFragment()!!, "deeplink_information_dialog")

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.cynenix.provider.stadtmobil", opened.dataString)
    }

    @Test
    fun stationCarWithoutPictureHidesThePictureOfTheCarItsRowShowedBefore() {
        val root = openStadtmobil()

        world.tap(49.0092, 8.4041)
        val station = { root.childFragmentManager.findFragmentByTag("stadtmobilstationFragment") as SelfIntegrationStationFragment? }
        val list = { station()?.view?.findViewById<RecyclerView>(R.id.msp_template_StationRecyclerView) }
        world.await("the station's car") { list()?.children?.any { (it as? ThemeMultiLineListItem)?.primaryText == "KA-SM 101" } == true }
        val row = list()!!.children.first { (it as? ThemeMultiLineListItem)?.primaryText == "KA-SM 101" } as ThemeMultiLineListItem

        // the row is bound to the car with a picture, then again, as a recycled row is, to the car without one
        val parked = station()!!.detailStationModel
        val adapter = list()!!.adapter as BaseAdapter
        adapter.update(Pair(parked.copy(vehicles = parked.vehicles!!.map { it.copy(label = "KA-SM 101 photo", imageUrl = "http://localhost:${BackendServer.DEFAULT_PORT}/car.png") }), root as OnVehicleClickedListener))
        world.await("the car with its picture") { row.primaryText == "KA-SM 101 photo" }
        assertEquals(View.VISIBLE, row.imageView.visibility)
        adapter.update(Pair(parked, root))
        world.await("the car without a picture") { row.primaryText == "KA-SM 101" }
        assertEquals(View.GONE, row.imageView.visibility)
    }

    @Test
    fun carTakenOffTheMapWhileSelectedStaysOffOnceDeselected() {
        openStadtmobil()
        val markers = { world.map.findLayer("selfintegration_main_map_markers_stadtmobil")?.features?.size }

        world.tap(49.0060, 8.3990)
        world.await("the selected car") { markers() == 2 }
        // the car is taken off the database while it is selected; its update passes the 200 ms batch
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("SelfIntegrationFirebase"))
            .getReference("stadtmobil/v3/vehicles/sm-car-3").removeValue()
        val batched = System.currentTimeMillis() + 1_000
        world.await("the live update") { System.currentTimeMillis() > batched }

        // a tap on the empty map deselects the car: it does not come back, the two stations stay
        world.tap(49.0030, 8.4080)
        assertEquals(2, markers())
    }
}
