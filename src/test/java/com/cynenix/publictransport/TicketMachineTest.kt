/*
 * Runs the ticket machine against the backend server end to end. A CynenixConfigurationModule,
 * whose Retrofit points at the server, loads the "kvv" RemoteVendingMachineConfig; its
 * ticketEngine gives the form layout, the initial state and the engine script asset. A
 * VendingMachine is built by its factory from the computation and io schedulers, a
 * VendingMachineService and an account manager. Each test calls start, reads getInitialState, then
 * fires events through fire and checks the component states that come back. The machine is closed
 * after each test.
 */
package com.cynenix.publictransport

import android.app.Application
import com.cynenix.account.CynenixAccountManager
import com.cynenix.configuration.Configuration
import com.cynenix.configuration.ConfigurationKey
import com.cynenix.configuration.ConfigurationListener
import com.cynenix.configuration.CynenixConfigurationModule
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.publictransport.config.ConfigItems
import com.cynenix.publictransport.config.RemoteVendingMachineConfig
import com.cynenix.publictransport.injection.PublicTransportModule_Companion_CreateVendingMachineServiceFactory
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory`
import com.cynenix.publictransport.injection.`PublicTransportModule_Companion_ProvideVendingMachine$publictransport_releaseFactory`
import com.cynenix.publictransport.vendingmachine.JSTicketProcessor
import com.cynenix.publictransport.vendingmachine.ProcessStateResult
import com.cynenix.publictransport.vendingmachine.VendingMachine
import com.cynenix.publictransport.vendingmachine.VendingMachineService
import com.cynenix.publictransport.vendingmachine.components.state.SelectComponentState
import com.cynenix.publictransport.vendingmachine.components.state.TextComponentState
import com.cynenix.publictransport.vendingmachine.components.state.ToggleComponentState
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.State
import com.cynenix.publictransport.vendingmachine.model.StateAttributes
import com.squareup.moshi.Moshi
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The legacy ticket machine (flag use-react-native-vm off): its form and script come from the app
 * configuration, the script runs on Rhino, and the fare comes from the server's vm/process.
 */
@RunWith(RobolectricTestRunner::class)
class TicketMachineTest {

    /**
     * Robolectric's application, which backs the key-value store, the service and the account
     * manager.
     */
    private val application: Application = RuntimeEnvironment.getApplication()
    private val backend = TransitBackend
    /**
     * The same Moshi feeds both the Retrofit converter and the configuration module, so
     * configuration JSON is read with one set of adapters.
     */
    private val moshi = `PublicTransportModule_Companion_ProvideTicketOptionsMoshi$publictransport_releaseFactory`().get() as Moshi
    /**
     * The configuration's Retrofit talks to the backend's server. Its listener ignores loads and
     * every cache cleanup.
     */
    private val configuration = CynenixConfigurationModule(
        Retrofit.Builder()
            .client(OkHttpClient())
            .baseUrl(backend.server.url)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build(),
        RoomKeyValueStore(application, "key_value_application"), moshi,
        object : ConfigurationListener {
            // All four callbacks are empty, so loading the configuration triggers nothing else in
            // the test.
            override fun onConfigLoadedOrUpdatedInitially(configuration: Configuration) {}
            override fun onCleanupAppCache() {}
            override fun onCleanupUserCache() {}
            override fun onCleanupLogout() {}
        },
        30L, TimeUnit.MINUTES
    )
    /**
     * Built at construction time from providers made by backend.provider; each provider returns
     * the one value it was made with.
     */
    private val machine: VendingMachine = `PublicTransportModule_Companion_ProvideVendingMachine$publictransport_releaseFactory`(
        backend.provider(Schedulers.computation()),
        backend.provider(Schedulers.io()),
        backend.provider(
            PublicTransportModule_Companion_CreateVendingMachineServiceFactory(
                backend.provider(application),
                backend.provider(backend.client(application)),
                backend.provider(backend.environment),
                backend.provider(backend.authenticator(application)),
                backend.provider(backend.errorHandler(application))
            ).get() as VendingMachineService
        ),
        backend.provider(CynenixAccountManager(application))
    ).get() as VendingMachine

    /**
     * Loaded while the test class is constructed, with a blocking call. A missing "kvv" agency
     * throws NoSuchElementException (getValue), and a null ticketEngine throws a
     * NullPointerException (!!), so a bad configuration fails before any test body runs.
     */
    private val form: ConfigItems = configuration
        .getConfiguration(ConfigurationKey("kvv", RemoteVendingMachineConfig::class.java))
        .blockingGet().agencies.getValue("kvv").ticketEngine!!

    /**
     * Closes the machine after every test, including failing ones.
     */
    @After
    fun tearDown() {
        machine.close()
    }

    /**
     * stored is null for a fresh start or a State whose values the machine starts from. The engine
     * script is fetched as an asset with a blocking call and handed to a JSTicketProcessor.
     */
    private fun start(stored: State?) = machine.init(
        form.layout.elements, form.state, stored,
        JSTicketProcessor(configuration.getAsset(form.engine).blockingGet()), "kvv", "kvv"
    )

    /**
     * Skips Progress results and takes the first other result within 20 seconds. On a timeout,
     * blockingFirst throws. If that result isn't a Success, the cast throws ClassCastException.
     * Either way the test fails. Example: an event that yields Progress, then Success, returns the
     * Success's newState.
     */
    private fun fire(event: Event): Map<String, ComponentState> =
        (machine.fireEvent(event).filter { it !is ProcessStateResult.Progress }.timeout(20, TimeUnit.SECONDS)
            .blockingFirst() as ProcessStateResult.Success).newState

    @Test
    fun choosingTheStopsOfASingleTicketGetsTheFareFromTheServer() {
        start(null)
        // Reads the initial component states for an empty State. The earlier start already set up
        // the machine.
        val initial = (machine.getInitialState(form.layout.elements, State()).blockingGet() as ProcessStateResult.Success).newState
        assertEquals("single", (initial.getValue("ticketType") as SelectComponentState).value)
        assertTrue(initial.getValue("buyButton").disabled)

        // With only the origin chosen, price stays "" and buying stays disabled.
        val fromChosen = fire(Event("from", "de:08212:1", "Marktplatz"))
        assertEquals("", fromChosen.getValue("price").text)
        assertTrue(fromChosen.getValue("buyButton").disabled)

        // Choosing the destination completes the pair. The server's fare then fills price, enables
        // the button and appears in its text, and currentState keeps the chosen stop id as the
        // value of "to".
        val toChosen = fire(Event("to", "de:08212:89", "Hauptbahnhof"))
        assertEquals("2,90 €", toChosen.getValue("price").text)
        assertFalse(toChosen.getValue("buyButton").disabled)
        assertEquals("Buy for 2,90 €", (toChosen.getValue("buyButton") as TextComponentState).text)
        assertEquals("de:08212:89", machine.currentState.getValue("to").value)
    }

    @Test
    fun aDayTicketHidesTheDestinationAndAStoredBikeShowsAsOn() {
        // The stored state sets only "bike" to true. All other components come from the form's own
        // initial state.
        start(State(mapOf("bike" to StateAttributes(value = true))))
        val initial = (machine.getInitialState(form.layout.elements, State()).blockingGet() as ProcessStateResult.Success).newState
        // the toggle's state is made from the stored state and keeps its value
        assertTrue((initial.getValue("bike") as ToggleComponentState).value)

        // An origin is chosen first, so switching to the day ticket has a stop to price from.
        fire(Event("from", "de:08212:5", "Durlacher Tor"))
        val day = fire(Event("ticketType", "day"))
        assertTrue(day.getValue("to").hidden)
        // day ticket and bike, without a destination
        assertEquals("11,10 €", day.getValue("price").text)
    }
}
