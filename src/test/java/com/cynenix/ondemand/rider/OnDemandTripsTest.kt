/*
 * Runs a shuttle trip search inside a small Navigation fragment that plays the bottom navigation,
 * then follows the chosen offer. The search emits an offer whose price, formatted in euros, must
 * match the backend's price in the result, on the list's buy button and on the details' buy
 * button. Tapping the offer makes the search content push one fragment, which Navigation records
 * and shows. The details fragment is then checked for its three steps and for its map's shuttle
 * and foot route layers.
 */
package com.cynenix.ondemand.rider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.ondemand.rider.screens.main.OnDemandBottomNavigationFragment
import com.cynenix.ondemand.rider.screens.map.OnDemandMapFragment
import com.cynenix.search.trip.TripSearchResult
import com.google.android.gms.maps.internal.CreatorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.NumberFormat
import java.util.Currency

/**
 * The shuttle tab of the trip comparison offers a ride from A to B with its price; the chosen
 * offer opens with its steps, its price on the buy button and its route on the map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnDemandTestApplication::class)
class OnDemandTripsTest {

    private val world = OnDemandWorld()

    @After
    fun stop() = world.stop()

    /** The bottom navigation's part in this: it shows what a tab pushes. */
    class Navigation : Fragment(), FragmentNavigation {
        // Every fragment pushed through either pushFragment overload, in order.
        val pushed = mutableListOf<Fragment>()
        // A generated id, so the container does not clash with ids in the shown fragments.
        private val container = View.generateViewId()

        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = container }

        // commitNow makes the fragment's view exist as soon as this returns.
        fun show(fragment: Fragment) = childFragmentManager.beginTransaction().replace(container, fragment).commitNow()

        override fun pushFragment(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
            pushed += fragment
            show(fragment)
        }

        // Delegates to the other overload, ignoring isRemoveCurrent and the shared elements.
        override fun pushFragment(fragment: Fragment, isRemoveCurrent: Boolean, sharedElementList: List<kotlin.Pair<View, String>>) =
            pushFragment(fragment, 0, 0)

        // Always returns false: nothing is ever popped.
        override fun popCurrentFragment(enterAnimation: Int, exitAnimation: Int) = false
    }

    @Test
    fun shuttleOfferForATripAndTheChosenOnesSteps() {
        world.signIn()
        CreatorImpl.install()
        val searchable = world.tripSearchable
        val navigation = world.show(Navigation())
        // The search content is placed inside Navigation, where the test reads what it pushes.
        navigation.show(searchable.searchContent())

        val results = mutableListOf<TripSearchResult>()
        searchable.startTripSearch(world.place("marktplatz", 49.0088, 8.4035), world.place("kit", 49.0121, 8.4165))
            .subscribe { results += it }
        // (its loading went out before the call returned)
        world.await("the offer") { results.isNotEmpty() }
        val trip = world.area.trips.values.single()
        // Formats the backend's price with the default locale's currency format set to euros, the
        // same text the screens show.
        val price = NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance("EUR") }.format(world.area.price(trip))
        assertEquals(price, (results.single() as TripSearchResult.Success).price)

        val list = navigation.requireView().findViewById<RecyclerView>(R.id.fragmentTripsRecyclerView)
        // The list must be visible and hold exactly one offer.
        world.await("the offers' list") { list.isShown && list.childCount == 1 }
        val offer = list.getChildAt(0)
        assertEquals(price, offer.findViewById<TextView>(R.id.listItemConnectionBuyButton).text.toString())

        // the rider chooses it: its walk, ride and walk, its route on the map
        world.tap(offer)
        // The tap must have pushed exactly one fragment, the chosen offer's details.
        val chosen = navigation.pushed.single() as OnDemandBottomNavigationFragment
        world.await("the trip's steps") {
            // Three steps: the walk to the pickup, the ride, and the walk from the drop-off.
            chosen.view?.findViewById<RecyclerView>(R.id.onDemandRiderTripDetailsTripSteps)?.adapter?.itemCount == 3
        }
        assertEquals(price, chosen.requireView().findViewById<TextView>(R.id.onDemandRiderTripDetailsBuyButton).text.toString())

        val mapFragment = chosen.childFragmentManager.fragments.filterIsInstance<OnDemandMapFragment>().single()
        var map: MapController? = null
        // The controller arrives through a callback, so map stays null until then and the wait
        // below reads it null-safely.
        mapFragment.requireView().findViewById<MapView>(R.id.mapViewOnDemand).getMapController { map = it }
        world.await("the route on the map") {
            // Both the shuttle layer and the foot layer must have features before the wait ends.
            map?.findLayer("trip-shuttle")?.features?.isNotEmpty() == true && map?.findLayer("trip-foot")?.features?.isNotEmpty() == true
        }
    }
}
