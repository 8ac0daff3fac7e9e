/*
 * Drives the "tier" map searchable of MspTestApplication against a signed-in ProviderWorld. Its
 * content is shown and it is attached to the world's map. The tests wait for two features in the
 * main marker layer, then tap one scooter. The first test follows the details panel of the
 * "vehicleFragment" fragment to the "legal_dialog". The second deletes the vehicles in Firebase
 * while a scooter is selected, then checks that deselecting brings no marker back.
 */
package com.cynenix.scootersharing

import android.widget.TextView
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The TIER category shows its e-scooters on the map; a tapped scooter shows its details, and
 * renting it first asks to accept the provider's terms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class ScooterMapTest {

    /**
     * Unlike the public-transport tests, the world is started on BackendServer.DEFAULT_PORT.
     */
    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication

    @After
    fun stop() = world.stop()

    @Test
    fun tappedScooterShowsItsDetailsAndTheTermsToAccept() {
        // Signs in first, before the searchable's content is shown.
        world.signIn()
        val tier = app.mapSearchables().getValue("tier")
        val root = world.show(tier.content())
        tier.onAttach(world.openMap())
        world.await("the scooters") { world.map.findLayer("scooter_sharing_main_map_markerstier")?.features?.size == 2 }

        world.tap(49.0098, 8.4030)
        // Both are lambdas, so every call looks the fragment and panel up again; each is null
        // until it exists.
        val details = { root.childFragmentManager.findFragmentByTag("vehicleFragment") }
        val panel = { details()?.view?.findViewById<ThemeFullMspPanelSharing>(R.id.msp_template_fragmentVehicleFullMspPanelSharing) }
        world.await("the scooter's details") { panel()?.primaryTextPrimary == "TIER AB12" }
        assertEquals("Battery 82%", panel()!!.secondaryTextSecondary)

        // The primary button asks to rent. The terms dialog then opens inside the details
        // fragment.
        panel()!!.primaryPrimaryButton.performClick()
        // Waits until the dialog has a view as well as existing, so requireView below can't fail.
        world.await("the terms") { details()!!.childFragmentManager.findFragmentByTag("legal_dialog")?.view != null }
        val terms = details()!!.childFragmentManager.findFragmentByTag("legal_dialog")!!.requireView()
            .findViewById<TextView>(com.cynenix.theme.R.id.message).text.toString()
        // The text is passed as the failure message, so a failing run shows the terms actually
        // displayed.
        assertTrue(terms, terms.contains("TIER"))
    }

    @Test
    fun scooterTakenAwayWhileSelectedStaysOffTheMapOnceDeselected() {
        world.signIn()
        val tier = app.mapSearchables().getValue("tier")
        world.show(tier.content())
        tier.onAttach(world.openMap())
        // The ids in the main marker layer, or null while the layer or its features are missing.
        val markers = { world.map.findLayer("scooter_sharing_main_map_markerstier")?.features?.features?.map { it.id } }
        world.await("the scooters") { markers()?.size == 2 }
        world.tap(49.0098, 8.4030)
        // After the tap, only "tier-2" is left in the main layer, so the tapped scooter is now
        // shown as selected.
        world.await("the selected scooter") { markers() == listOf("tier-2") }

        // both scooters leave the backend while "TIER AB12" is selected
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("TierFirebase")).getReference("tier/v3/vehicles").removeValue()
        world.await("the other scooter gone") { markers()?.isEmpty() == true }

        // a tap on the map deselects it: no marker comes back
        world.tap(49.0040, 8.4120)
        // Checked right after the tap, with no waiting: the selected layer has no features, and
        // the main layer stays empty.
        assertEquals(null, world.map.findLayer("scooter_sharing_main_map_selected_markerstier")?.features)
        assertEquals(emptyList<String>(), markers())
    }
}
