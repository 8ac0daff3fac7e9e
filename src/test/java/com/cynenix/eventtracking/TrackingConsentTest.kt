/*
 * Sets up Localytics and Adjust trackers behind the Houston and EventTracking singletons and
 * checks what each one records. Event counts come from Localytics.getTaggedEvents() and
 * Adjust.getTrackedEvents(), compared against a baseline taken first, so the assertions hold
 * whatever those records already contain. Each test ends by replacing both singletons with empty
 * tracker sets.
 */
package com.cynenix.eventtracking

import android.app.Application
import com.adjust.sdk.Adjust
import com.cynenix.adjust.integration.AdjustData
import com.cynenix.adjust.integration.AdjustRevenueData
import com.cynenix.adjust.integration.AdjustTracking
import com.cynenix.localytics.integration.LocalyticsTracking
import com.cynenix.network.Version
import com.cynenix.tracking.Houston
import com.localytics.android.Localytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Usage tracking as the application sets it up: Localytics and Adjust behind EventTracking and
 * Houston, with the tracking consent and the mobile attribution consent.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingConsentTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Prefix and name give the custom dimension "wl_kvv" asserted below.
     */
    private val version = Version.Builder().projectPrefix("wl_").projectName("kvv")
        .build("release", "2.19.0B310641", 310641, 310641)

    /**
     * The consent tracking event is white-listed, and its four consents start as false.
     */
    private val localytics = LocalyticsTracking(
        application, version, setOf("Consent tracking library"),
        "Consent tracking library" to mapOf(
            "Consent tracking first" to false,
            "Consent tracking second" to false,
            "Consent tracking third" to false,
            "Consent tracking fourth" to false
        )
    ) { true }

    /**
     * Maps event ids to Adjust tokens, the purchase naming the attributes that hold the revenue
     * amount and currency; any other id maps to null.
     */
    private val adjust = AdjustTracking(application, version, { event ->
        when (event.id) {
            "Trip searched" -> AdjustData("hgvfea")
            "Ticket purchased" -> AdjustRevenueData("feve4k", "Price", "Currency")
            else -> null
        }
    }, "Consent mobile attribution" to mapOf("Consent enabled" to false), 1, 2, 3, 4, 5)

    init {
        // Both singletons get the same two trackers.
        Houston.INSTANCE = Houston(setOf(localytics, adjust))
        EventTracking.INSTANCE = EventTracking(hashSetOf(localytics, adjust))
    }

    @After
    fun removeTrackers() {
        // Empty sets keep later tests from reaching these trackers.
        Houston.INSTANCE = Houston(HashSet())
        EventTracking.INSTANCE = EventTracking(HashSet())
    }

    private fun taggedInLocalytics(id: String) = Localytics.getTaggedEvents().count { it.name == id }

    /**
     * consents needs at least four values, one per consent attribute in order, each written as the
     * string true or false.
     */
    private fun consentEvent(vararg consents: Boolean) =
        EventTracking.createEvent("Consent tracking library").apply {
            listOf("first", "second", "third", "fourth").forEachIndexed { i, name ->
                with("Consent tracking $name", "${consents[i]}")
            }
        }

    @Test
    fun eventsReachTheTrackersWithTheirData() {
        val tagged = taggedInLocalytics("Ticket purchased")
        val adjustEvents = Adjust.getTrackedEvents().size

        EventTracking.createEvent("Ticket purchased").with("Price", "2.90").with("Currency", "EUR").track()
        Houston.setProfileAttribute("Payment", "Credit card")

        assertEquals(tagged + 1, taggedInLocalytics("Ticket purchased"))
        assertEquals("2.90", Localytics.getTaggedEvents().last().attributes["Price"])
        assertEquals("Credit card", Localytics.getProfileAttribute("Payment"))
        assertEquals("wl_kvv", Localytics.getCustomDimension(0))
        // Exactly one Adjust event since the baseline, the purchase; the profile attribute adds
        // none.
        val purchase = Adjust.getTrackedEvents().drop(adjustEvents).single()
        assertEquals("feve4k", purchase.eventToken)
        // The Price string 2.90 arrives as a revenue of 2.90.
        assertEquals(2.90, purchase.revenue!!, 0.0)
        assertEquals("EUR", purchase.currency)
    }

    @Test
    fun localyticsTracksOnlyWhileSomeTrackingConsentIsGranted() {
        // One granted consent out of four is enough to track.
        consentEvent(false, true, false, false).track()
        EventTracking.createEvent("Place searched").track()
        val whileGranted = taggedInLocalytics("Place searched")

        // With all four withdrawn, Place searched is no longer tagged.
        consentEvent(false, false, false, false).track()
        EventTracking.createEvent("Place searched").track()

        assertEquals(whileGranted, taggedInLocalytics("Place searched"))
        // Consent events are tagged even while no consent is granted.
        assertTrue("the consent event itself is white-listed", taggedInLocalytics("Consent tracking library") >= 2)

        // Granting all four again resumes tracking.
        consentEvent(true, true, true, true).track()
        EventTracking.createEvent("Place searched").track()
        assertEquals(whileGranted + 1, taggedInLocalytics("Place searched"))
    }

}
