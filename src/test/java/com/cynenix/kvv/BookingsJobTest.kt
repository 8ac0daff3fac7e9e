/*
 * Checks the Bookings tab from a signed-in start. Each test first seeds the server's areas, such
 * as accounts, payment profiles, rentals, on-demand rides and tickets, and only then signs in. It
 * then switches to the tab and polls until the fragments and adapter contents appear. Taps go
 * through MainScreen by visible text, and the activity started by a tap is read back from the
 * shadow of the activity that started it.
 */
package com.cynenix.kvv

import com.cynenix.R
import com.cynenix.mobility.screens.book.BookingsFragment
import com.cynenix.mobility.screens.book.adapter.ActiveBookingsAdapterViewModel
import com.cynenix.mobility.screens.book.adapter.HistoryBookingsAdapterViewModel
import com.cynenix.nextbike2.books.NextbikeActiveBookingItem
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity
import com.cynenix.ondemand.rider.OnDemandBookItem
import com.cynenix.publictransport.models.PublicTransportBookItem
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingDialogFragment
import com.cynenix.scootersharing.screen.rider.RiderActivity
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.OnDemandArea
import com.cynenix.stubs.backend.PayArea
import com.cynenix.stubs.backend.SharingArea
import com.cynenix.stubs.backend.TicketsArea
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * From the app's start: the Bookings tab shows the signed-in user's shuttle ride and bike
 * rental from the backend's stream of current bookings (a finished scooter ride is no longer
 * among them), a ticket whose validity has ended among the past ones, and a card opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class BookingsJobTest {

    /**
     * The empty callback keeps no request log, since these tests assert through the UI.
     */
    private val backend = BackendServer { }

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    @Test
    fun theBookingsTabShowsTheCurrentRideAndRentalAndOpensOne() {
        // booked before this sign-in, so that no load of the tab is under way while they are made
        val user = backend.accounts.register("ada@example.org")
        // The returned payment profile id is passed to every rental and booking below.
        val profile = backend.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        val sharing = backend.area<SharingArea>()
        // first throws if the fleet has no available nextbike vehicle.
        val bike = sharing.fleet.vehicles.first { it.provider == "nextbike" && it.available }
        sharing.rentals.start("nextbike", user.id, bike, profile, "r1")
        val scooter = sharing.fleet.vehicles.first { it.provider == "tier" && it.available }
        // The scooter rental is finished at the scooter's own position, so it leaves the current
        // bookings and only the bike and the shuttle remain.
        val ended = sharing.rentals.start("tier", user.id, scooter, profile, "r2")
        sharing.rentals.finish(ended, scooter, scooter.latitude, scooter.longitude, null)
        val onDemand = backend.area<OnDemandArea>()
        // The date is tomorrow at 12:00 Berlin time; only the hour and minute are set, so the
        // seconds and nanoseconds of now remain.
        val noon = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(1).withHour(12).withMinute(0).toInstant()
        // Fixing the area's clock makes the offer and the booking see that instant as now.
        onDemand.clock = { noon }
        val ride = onDemand.offer(mapOf(
            "origin" to mapOf("location" to listOf(8.4035, 49.0088)),
            "destination" to mapOf("location" to listOf(8.4165, 49.0121)),
            "passengers" to listOf("ADULT")
        ))
        onDemand.book(ride, user, mapOf("paymentProfileId" to profile, "userPin" to 1234))
        // a single ticket (two hours) bought three hours ago
        val tickets = backend.area<TicketsArea>()
        // Moving the clock back three hours puts the ticket's end about one hour in the past,
        // which places it among the past bookings. The next line restores the clock for any later
        // booking.
        tickets.clock = { Instant.now().minusSeconds(3 * 3600) }
        tickets.book(user, null, mapOf("from" to mapOf("value" to "de:08212:1"), "to" to mapOf("value" to "de:08212:3")))
        tickets.clock = Instant::now

        // The second value of the pair is not needed here.
        val (main, _) = MainScreen.signedIn(backend, user.email)
        main.tab(R.id.mobility_nav_bookings)
        val bookings = main.awaitFragment(BookingsFragment::class.java)
        // The count must reach exactly 2: the bike rental and the shuttle ride. The ticket counts
        // in the history instead.
        MainScreen.await("the current bookings") { bookings.adapter.currentList.count { it is ActiveBookingsAdapterViewModel } == 2 }
        val items = bookings.adapter.currentList.filterIsInstance<ActiveBookingsAdapterViewModel>().map { it.activeBookItem }
        // single fails if there are no nextbike items or more than one.
        assertEquals(bike.label, items.single { it is NextbikeActiveBookingItem }.title())
        assertEquals(1, items.count { it is OnDemandBookItem })
        assertEquals("From Marktplatz, To KIT Campus Süd", items.single { it is OnDemandBookItem }.description())
        val past = bookings.adapter.currentList.filterIsInstance<HistoryBookingsAdapterViewModel>().map { it.historyBookingItem }
        assertEquals("Single ticket", (past.single() as PublicTransportBookItem).booking.tickets.single().description)

        main.tap(bike.label)
        // nextStartedActivity consumes the entry, so a second read would return the next started
        // activity.
        assertEquals(NextbikeRiderActivity::class.java.name, shadowOf(main.activity).nextStartedActivity.component!!.className)
    }

    /** A ticket that the agency's external renderer shows: its download fails here, and the dialog's close closes it. */
    @Test
    fun aTicketWhoseDownloadFailedClosesItsDialog() {
        val user = backend.accounts.register("ada@example.org")
        // The renderer is set before booking, so the ticket is created for it.
        backend.area<TicketsArea>().renderer = "tickeos"
        backend.area<TicketsArea>().book(user, null, mapOf("from" to mapOf("value" to "de:08212:1"), "to" to mapOf("value" to "de:08212:3")))

        val (main, _) = MainScreen.signedIn(backend, user.email)
        main.tab(R.id.mobility_nav_bookings)
        main.tap("Single ticket")
        val dialog = main.awaitFragment(TicketProcessingDialogFragment::class.java)
        // The lambda gives the view to search: the dialog's window decor view, because a dialog
        // lives in its own window.
        main.tap("Close") { dialog.requireDialog().window!!.decorView }
        MainScreen.await("the dialog closed") { main.fragment(TicketProcessingDialogFragment::class.java) == null }
    }

    /** Ending the tenth rental on its ride screen, after nine the app has counted, asks Play for the app's rating. */
    @Test
    fun theTenthFinishedRentalAsksForTheRating() {
        val application = RuntimeEnvironment.getApplication()
        // the nine rentals ended before, as the app's store counts them
        RoomKeyValueStore(application, "key_value_application").put("app_rating_track_booking_success", 9).blockingAwait()
        val user = backend.accounts.register("ada@example.org")
        val profile = backend.area<PayArea>().addProfile(user, "CreditCard", "Visa", "•••• 1111")
        val scooter = backend.area<SharingArea>().fleet.vehicles.first { it.provider == "tier" && it.available }
        backend.area<SharingArea>().rentals.start("tier", user.id, scooter, profile, "r10")

        val (main, _) = MainScreen.signedIn(backend, user.email)
        main.tab(R.id.mobility_nav_bookings)
        main.tap(scooter.label)
        val ride = MainScreen.next(main.activity) as RiderActivity
        main.tap("End rental", ride)
        // The dialog is looked up by its tag, and the wait lasts until its view has been created.
        MainScreen.await("the end of the rental") { ride.supportFragmentManager.findFragmentByTag("ride_accomplished_dialog")?.view != null }
        main.tap("OK") { ride.supportFragmentManager.findFragmentByTag("ride_accomplished_dialog")!!.requireView() }
        // The review request is detected as a started service with the in-app review binding
        // action.
        MainScreen.await("the rating asked of Play") {
            shadowOf(application).allStartedServices.any { it.action == "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE" }
        }
        assertEquals(true, ride.isFinishing)
    }
}
