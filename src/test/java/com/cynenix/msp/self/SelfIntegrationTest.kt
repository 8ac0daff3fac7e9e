package com.cynenix.msp.self

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.msp.self.integration.R
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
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

    @Test
    fun tappedCarShowsItsDetailsAndOpensTheProviderInThePlayStore() {
        val stadtmobil = app.mapSearchables().getValue("stadtmobil")
        val root = world.show(stadtmobil.content())
        stadtmobil.onAttach(world.openMap())

        // one car parked outside a station, two stations
        world.await("the provider's points") { world.map.findLayer("selfintegration_main_map_markers_stadtmobil")?.features?.size == 3 }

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
}
