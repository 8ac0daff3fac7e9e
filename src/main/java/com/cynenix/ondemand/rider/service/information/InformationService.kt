/*
 * Keeps a cached ServiceInformation fresh while listeners exist, by polling InformationRest
 * through a main-looper handler. scheduleNext chooses between fetching now and waiting. Whether
 * refresh succeeds or fails, it calls scheduleNext again, so the loop continues until the listener
 * list is empty. InformationServiceLiveData shares the listeners and areasInfo, and locks on this
 * instance as the synchronized code here does.
 */
package com.cynenix.ondemand.rider.service.information

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import com.cynenix.ondemand.rider.service.HttpException
import com.cynenix.ondemand.rider.service.bodyOrThrowHttpException
import com.cynenix.ondemand.rider.service.enqueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import timber.log.Timber

class InformationService constructor(
    val rest: InformationRest
) {
    val handler = Handler(Looper.getMainLooper())

    // Single instance so a pending reschedule can be removed from the handler again
    private val scheduleNextRunnable = Runnable { scheduleNext() }

    data class ServiceInformationData(
        val serviceInformation: ServiceInformation,
        val ttl: Long = DateUtils.MINUTE_IN_MILLIS * 10,
        val createdRealtime: Long = SystemClock.elapsedRealtime()
    ) {
        /**
         * Milliseconds until the data goes stale, measured on the boot-relative clock; it turns
         * negative once expired. For example, data created 12 minutes ago with the 10-minute ttl
         * gives -120000.
         */
        val refreshIn: Long
            get() {
                return ttl - (SystemClock.elapsedRealtime() - createdRealtime)
            }
    }

    @JvmOverloads
    @Synchronized
    fun scheduleNext(minDelay: Long = 0L) {
        // Clearing the pending runnable first leaves at most one delayed reschedule. With no
        // listeners nothing is posted again, which stops polling.
        handler.removeCallbacks(scheduleNextRunnable)
        if (listeners.isEmpty()) {
            return
        }
        // With no cached data the delay is minDelay alone. After a success, max(30 s, about 10
        // min) waits out the ttl. After a failure with expired data, the 30 s retry wins.
        val delay = max(minDelay, areasInfo?.refreshIn ?: 0L)
        if (delay <= 0) {
            handler.post { refresh() }
        } else {
            handler.postDelayed(scheduleNextRunnable, delay)
        }
    }

    var running = AtomicBoolean(false)
    private fun refresh() {
        // Only one request runs at a time. A call made meanwhile does nothing, because the running
        // request reschedules when it finishes.
        if (running.compareAndSet(false, true)) {
            rest.getServiceInformation().enqueue(
                { _, response ->
                    val serviceInformation = try {
                        response.bodyOrThrowHttpException()
                    } catch (exception: HttpException) {
                        Timber.e(exception, "Could not fetch service information")
                        running.set(false)
                        scheduleNext(DateUtils.SECOND_IN_MILLIS * 30)
                        return@enqueue
                    }

                    // A null body leaves the cached data and listeners untouched, but polling
                    // still continues.
                    if (serviceInformation != null) {
                        synchronized(this) {
                            areasInfo = ServiceInformationData(serviceInformation)
                            // Iterates over a copy, so a listener may add or remove listeners
                            // during its callback.
                            listeners.toList().forEach {
                                it.invoke(serviceInformation)
                            }
                        }
                    }
                    running.set(false)
                    scheduleNext(DateUtils.SECOND_IN_MILLIS * 30)
                },
                { _, exception ->
                    Timber.e(exception, "Could not fetch service information")
                    running.set(false)
                    scheduleNext(DateUtils.SECOND_IN_MILLIS * 30)
                })
        }
    }

    var areasInfo: ServiceInformationData? = null
    val listeners: MutableList<((ServiceInformation) -> Unit)> = mutableListOf()

    companion object {
    }
}
