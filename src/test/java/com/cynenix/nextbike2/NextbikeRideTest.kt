/*
 * Starts a bike rental directly in the stub backend, reads it back through the app's own service
 * as the active booking, and uses that booking to open the ride and station-return activities
 * under Robolectric. The first test goes from the bookings list into the ride screen, checks the
 * support dial intent, returns the bike at the first listed station and hands the return's result
 * back to the ride screen. The other two take the return-outside-a-station path: with location
 * permission the rental finishes only after an accurate enough fix, and without it a dialog is
 * shown and the rental stays started.
 */
package com.cynenix.nextbike2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.nextbike2.books.NextbikeActiveBooking
import com.cynenix.nextbike2.books.NextbikeActiveBookingItem
import com.cynenix.nextbike2.injection.NextbikeModule
import com.cynenix.nextbike2.io.NextbikeReservationErrorResponseHandler
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity
import com.cynenix.nextbike2.screen.station.dropoff.NextbikeStationReturnActivity
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.stubs.backend.SharingArea
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.widget.ThemeOneLineListItem
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ride screen of a Nextbike rental calls support and ends the rental, returning the bike
 * at a station chosen from the nearby ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class NextbikeRideTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)
    private val app = RuntimeEnvironment.getApplication() as MspTestApplication
    /**
     * Read in each test to check the rental state the backend holds.
     */
    private val sharing = world.server.area<SharingArea>()

    @After
    fun stop() = world.stop()

    /** A signed-in user's rental of a Nextbike, as the backend reports the active booking. */
    private fun rentedBike(): BookingResponse {
        val user = world.signIn()
        val profile = world.server.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        // The rental is created in the backend itself, then read back through the app's service so
        // the booking has the form the screens receive.
        sharing.rentals.start("nextbike", user.id, sharing.fleet.vehicle("nextbike", "nb-bike-4")!!, profile, "retry-1")
        val service = NextbikeModule.provideNextbikeService(
            app, world.authenticator, world.environment, world.client, NextbikeReservationErrorResponseHandler(app), Schedulers.io()
        )
        // blockingGet waits for the request on the io scheduler to finish before the body is read.
        return service.activeBooking().blockingGet().body()!!
    }

    @Test
    fun rideIsEndedByReturningTheBikeAtANearbyStation() {
        // the rental as the bookings list shows it
        val booking = rentedBike()
        // showBooking starts the ride screen; that intent is taken from the application's shadow
        // to build the activity.
        NextbikeActiveBookingItem(world.clock, app, NextbikeActiveBooking(booking)).showBooking(app)
        val ride = Robolectric.buildActivity(NextbikeRiderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        ride.findViewById<ThemeOneLineListItem>(R.id.nextbikeActivityRiderCallSupportView).trailingIconView.performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel", call.data!!.scheme)
        // The dial intent's tel URI carries the support number.
        assertEquals("+49000000000", call.data!!.schemeSpecificPart)

        ride.findViewById<ThemeButton>(R.id.nextbikeActivityRiderRentalEndButton).performClick()
        // The end button starts the return screen for a result; its intent builds that activity
        // and later carries the result back.
        val returnRequest = shadowOf(ride).nextStartedActivityForResult
        val stationReturn = Robolectric.buildActivity(NextbikeStationReturnActivity::class.java, returnRequest.intent).setup().get()
        val stations = stationReturn.findViewById<RecyclerView>(R.id.nextbikeActivityStationReturnStationsRecyclerView)
        // the stations within 2 km of the bike, nearest first
        world.await("the nearby stations") { stations.adapter?.itemCount == 3 && stations.findViewHolderForAdapterPosition(0) != null }
        // Clicking the first row picks that station for the return.
        stations.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // without the device's position the return is confirmed as it is
        world.confirmDialog(stationReturn, "return_station_no_location")

        world.await("the finished rental") { stationReturn.isFinishing }
        // The backend holds only this rental, which must now be finished at the picked station.
        val rental = sharing.rentals.all.values.single()
        assertEquals("FINISHED", rental.state)
        assertEquals("nb-hbf", rental.returnStation)
        assertEquals(Activity.RESULT_OK, shadowOf(stationReturn).resultCode)
        // Robolectric does not deliver the result by itself, so it is fed to the ride screen,
        // which must then finish.
        shadowOf(ride).receiveResult(returnRequest.intent, Activity.RESULT_OK, Intent())
        assertTrue(ride.isFinishing)
    }

    @Test
    fun aFreeReturnWaitsForAFixWithinThirtyMetres() {
        // Both location permissions are granted so the return can listen for fixes.
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val booking = rentedBike()
        val intent = Intent(app, NextbikeStationReturnActivity::class.java).putExtra("intent_booking_response", booking)
        val stationReturn = Robolectric.buildActivity(NextbikeStationReturnActivity::class.java, intent).setup().get()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

        stationReturn.findViewById<TextView>(R.id.nextbikeActivityStationReturnNotOnStation).performClick()
        world.confirmDialog(stationReturn, "return_outside_station")
        // the return listens for fixes from a background thread
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // Each fix is a GPS location at a fixed longitude with the given latitude and accuracy,
        // stamped with the current elapsed real time.
        fun fix(latitude: Double, accuracy: Float) = locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude; it.longitude = 8.4100; it.accuracy = accuracy; it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // 80 m is too coarse to leave a bike outside a station
        fix(49.0100, 80f)
        // Two seconds of main-looper time pass after the coarse fix, and the rental must still be
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val rental = sharing.rentals.all.values.single()
        assertEquals("STARTED", rental.state)

        // A 12 m fix is within 30 m, so the return goes ahead.
        fix(49.0110, 12f)
        world.await("the finished rental") { stationReturn.isFinishing }
        assertEquals("FINISHED", rental.state)
        // A return outside a station records no return station.
        assertNull(rental.returnStation)
        val bike = sharing.fleet.vehicle("nextbike", "nb-bike-4")!!
        // The bike is left where the accurate fix put it, at latitude 49.0110 and longitude
        // 8.4100, within 1e-6.
        assertEquals(49.0110, bike.latitude, 1e-6)
        assertEquals(8.4100, bike.longitude, 1e-6)
    }

    @Test
    fun aFreeReturnWithoutLocationPermissionSaysTheLocationIsNotAvailable() {
        // No location permission is granted here, unlike the previous test.
        val booking = rentedBike()
        val intent = Intent(app, NextbikeStationReturnActivity::class.java).putExtra("intent_booking_response", booking)
        val stationReturn = Robolectric.buildActivity(NextbikeStationReturnActivity::class.java, intent).setup().get()

        stationReturn.findViewById<TextView>(R.id.nextbikeActivityStationReturnNotOnStation).performClick()
        world.confirmDialog(stationReturn, "return_outside_station")
        world.await("the no-location dialog") { stationReturn.supportFragmentManager.findFragmentByTag("no_location_call_support")?.view != null }
        // The rental must stay started when no location is available.
        assertEquals("STARTED", sharing.rentals.all.values.single().state)
    }
}
