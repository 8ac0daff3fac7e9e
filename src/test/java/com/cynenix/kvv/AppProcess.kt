package com.cynenix.kvv

import com.cynenix.eventtracking.EventTracking
import com.cynenix.publictransport.injection.PublicTransportModule
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.tracking.Houston
import com.google.firebase.FirebaseApp
import org.threeten.bp.zone.ZoneRulesInitializer
import timber.log.Timber
import java.net.BindException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The app starts once per process on a device, but once per test in this host's one class loader
 * (tests that start KvvApplication lazily): [begin] lets go of the time-zone rules that an earlier
 * start set up, so the app's start sets them up again, and starts the backend stand-in; [end]
 * clears what the start left in this class loader's statics, as the process's end does on a device.
 */
object AppProcess {

    fun begin(backend: BackendServer) {
        ZoneRulesInitializer::class.java.getDeclaredField("INITIALIZED").apply { isAccessible = true }
            .let { (it.get(null) as AtomicBoolean).set(false) }
        ZoneRulesInitializer::class.java.getDeclaredField("INITIALIZER").apply { isAccessible = true }
            .let { (it.get(null) as AtomicReference<*>).set(null) }
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                backend.start(BackendServer.DEFAULT_PORT)
                return
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(250)
            }
        }
    }

    fun end(backend: BackendServer) {
        backend.stop()
        FirebaseApp.clearInstancesForTest()
        PublicTransportModule::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
        EventTracking.INSTANCE = EventTracking(HashSet())
        Houston.INSTANCE = Houston(HashSet())
        Timber.uprootAll()
    }
}
