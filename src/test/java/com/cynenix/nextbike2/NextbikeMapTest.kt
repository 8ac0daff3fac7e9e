/*
 * Runs the bike-sharing root fragment against a stub backend through a ProviderWorld, attaches its
 * map searchable to the world's map and waits for the marker layer to hold four features before
 * any tap. One test taps a bike and then a station and checks the panel texts in the child
 * fragments found by tag. Another rebinds a station row to a bike with a picture and then to one
 * without. The last removes entries from the Firebase database while a bike is selected and checks
 * the markers afterwards. world.stop runs after each test.
 */
package com.cynenix.nextbike2

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.nextbike2.screen.root.NextbikeRootFragment
import com.cynenix.stubs.backend.BackendServer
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
import org.robolectric.annotation.Config

/**
 * The Nextbike category shows bikes and stations on the map; a tapped bike or station opens
 * its details in the bottom sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class NextbikeMapTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)

    @After
    fun stop() = world.stop()

    @Test
    fun tappedBikeAndStationShowTheirDetails() {
        val root = world.show(NextbikeRootFragment())
        // The marker layer is awaited only after the searchable is attached to the map the world
        // opened.
        root.nextbikeMapSearcheable.onAttach(world.openMap())

        // one free bike and three stations
        world.await("the Nextbike points") { world.map.findLayer("nextbike_main_map_markers")?.features?.size == 4 }

        // Taps the map at the free bike; its details appear in the child fragment tagged
        // nextbikeVehicleFragment.
        world.tap(49.0030, 8.4060)
        world.await("the bike's details") {
            root.childFragmentManager.findFragmentByTag("nextbikeVehicleFragment")?.view
                ?.findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing)
                ?.primaryTextPrimary == "Bike 10404"
        }
        // Selecting the bike records one focus request, with the provider id nextbike.
        assertEquals(listOf("nextbike"), world.focusRequests)

        world.tap(49.0119, 8.4160)
        world.await("the station's details") {
            val list = root.childFragmentManager.findFragmentByTag("nextbikeStationFragment")?.view
                ?.findViewById<RecyclerView>(R.id.msp_template_StationRecyclerView)
            // The station panel is the view tagged ThemeMspPanel inside the list, found once the
            // RecyclerView has laid it out.
            list?.findViewWithTag<ThemeFullMspPanelSharing>("ThemeMspPanel")?.primaryTextPrimary == "KIT Campus Süd"
        }
    }

    @Test
    fun stationBikeWithoutPictureHidesThePictureOfTheBikeItsRowShowedBefore() {
        val root = world.show(NextbikeRootFragment())
        root.nextbikeMapSearcheable.onAttach(world.openMap())
        world.await("the Nextbike points") { world.map.findLayer("nextbike_main_map_markers")?.features?.size == 4 }

        world.tap(49.0119, 8.4160)
        // A lambda, so each read finds the current fragment and list instead of holding a lookup
        // made before they exist.
        val list = { root.childFragmentManager.findFragmentByTag("nextbikeStationFragment")?.view?.findViewById<RecyclerView>(R.id.msp_template_StationRecyclerView) }
        world.await("the station's bike") { list()?.children?.any { (it as? ThemeMultiLineListItem)?.primaryText == "Bike 10403" } == true }
        // The row is kept so the same view object is checked after both rebinds, as a recycled row
        // would be.
        val row = list()!!.children.first { (it as? ThemeMultiLineListItem)?.primaryText == "Bike 10403" } as ThemeMultiLineListItem

        // the row is bound to the bike with a picture, then again, as a recycled row is, to the bike without one
        val parked = (root.nextbikeMapSearcheable.selectedPoint.value!!.second as PointsDetailResponse.SuccessStation).detailStationModel!!
        val adapter = list()!!.adapter as BaseAdapter
        // Every vehicle gets a new label and an image URL on the stub server, so the label change
        // shows that the rebind has happened.
        adapter.update(Pair(parked.copy(vehicles = parked.vehicles!!.map { it.copy(label = "Bike 10403 photo", imageUrl = "http://localhost:${BackendServer.DEFAULT_PORT}/bike.png") }), root))
        world.await("the bike with its picture") { row.primaryText == "Bike 10403 photo" }
        assertEquals(View.VISIBLE, row.imageView.visibility)
        // Rebinding to the unchanged model, whose bike has no picture, must set the picture to
        // GONE on that same row.
        adapter.update(Pair(parked, root))
        world.await("the bike without a picture") { row.primaryText == "Bike 10403" }
        assertEquals(View.GONE, row.imageView.visibility)
    }

    @Test
    fun bikeTakenAwayWhileSelectedStaysAwayOnceDeselected() {
        val root = world.show(NextbikeRootFragment())
        root.nextbikeMapSearcheable.onAttach(world.openMap())
        // Marker ids as a set, or null while the layer or its features are missing.
        val markers = { world.map.findLayer("nextbike_main_map_markers")?.features?.map { it.id }?.toSet() }
        world.await("the Nextbike points") { markers()?.size == 4 }
        world.tap(49.0030, 8.4060)
        // Once the bike is selected it leaves the main marker layer, leaving the three stations.
        world.await("the bike selected") { markers() == setOf("nb-europaplatz", "nb-kit", "nb-hbf") }

        // the selected bike is rented away, then a station is closed: once that shows, the bike's update is in too
        val places = FirebaseDatabase.getInstance(FirebaseApp.getInstance("NextbikeFirebase")).getReference("nextbike/v3")
        places.child("vehicles/nb-bike-4").removeValue()
        places.child("stations/nb-hbf").removeValue()
        // Only the two remaining stations are expected.
        world.await("the station gone") { markers() == setOf("nb-europaplatz", "nb-kit") }

        // A second tap deselects the bike, which the await on an empty selected-marker layer
        // confirms.
        world.tap(49.0069, 8.4037)
        world.await("the bike deselected") { world.map.findLayer("nextbike_main_map_selected_markers")?.features == null }
        // The removed bike must not come back into the main layer once deselected.
        assertEquals(setOf("nb-europaplatz", "nb-kit"), markers())
    }
}
