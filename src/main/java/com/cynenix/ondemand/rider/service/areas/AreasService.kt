/*
 * Keeps a set of operating areas fresh for observers. While at least one LiveData is active, it
 * fetches areas from the REST interface and schedules the next fetch at the areas' refreshAt time,
 * measured against the server's Date header when that header parsed. The listener list, the cached
 * areasInfo and the scheduling all share the service's monitor. The running flag keeps a single
 * request in flight, and each finished request reschedules at least 30 seconds later.
 */
package com.cynenix.ondemand.rider.service.areas

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import com.cynenix.ondemand.rider.service.HttpException
import com.cynenix.ondemand.rider.service.bodyOrThrowHttpException
import com.cynenix.ondemand.rider.service.enqueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class AreasService(private val rest: AreasRest) {

    private val listeners = ArrayList<(Areas) -> Unit>()
    private var running = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())

    // Single instance so a pending reschedule can be removed from the handler again
    private val scheduleNextRunnable = Runnable { scheduleNext() }

    fun areasAsLiveData(): LiveData<Areas> = object : LiveData<Areas>() {

        override fun onActive() {
            // Each call builds a new bound reference, but removal in onInactive still matches
            // because both refer to setValue on the same LiveData.
            val listener: (Areas) -> Unit = this::setValue
            synchronized(this@AreasService) {
                listeners.add(listener)
                // A new observer gets the cached areas at once instead of waiting for the next
                // fetch.
                areasInfo?.areas?.let { listener(it) }
                // Only the first listener starts the schedule; later ones join the one already
                // running.
                if (listeners.size == 1) scheduleNext()
            }
        }

        override fun onInactive() {
            val listener: (Areas) -> Unit = this::setValue
            synchronized(this@AreasService) {
                listeners.remove(listener)
                // With no listeners left, scheduleNext only removes the pending callback, which
                // stops polling.
                if (listeners.size == 0) scheduleNext()
            }
        }
    }

    @Synchronized
    private fun scheduleNext() = scheduleNext(0)

    @Synchronized
    private fun scheduleNext(minDelay: Long) {
        handler.removeCallbacks(scheduleNextRunnable)
        if (listeners.isEmpty()) return

        // Time left until the refresh, using the server clock when it is known
        val refreshAt = areasInfo?.run {
            areas.refreshAt.toEpochMilli()
                .minus(createdServerTime?.plus(SystemClock.elapsedRealtime() - createdRealtime) ?: System.currentTimeMillis())
        }
        // A minimum of 30000 turns a remaining 10000 into 30000; with no cached areas, the minimum
        // alone is used.
        val delay = refreshAt?.let { max(minDelay, it) } ?: minDelay

        // An overdue refresh runs right away; otherwise the runnable re-enters scheduleNext(0)
        // later, which recomputes the delay before fetching.
        if (delay <= 0) handler.post { refresh() }
        else handler.postDelayed(scheduleNextRunnable, delay)
    }

    private fun refresh() {
        // Returns without scheduling anything if a request is already in flight.
        if (!running.compareAndSet(false, true)) return

        rest.getOperationAreas().enqueue({ _, response ->
            val areas = try {
                response.bodyOrThrowHttpException()?.areas
            } catch (e: HttpException) {
                Timber.e(e, "Could not fetch operating areas")
                running.set(false)
                scheduleNext(30000)
                return@enqueue
            }

            val serverTime = try {
                // A missing header or a null parse result leaves serverTime null, so the device
                // clock is used.
                response.headers()["Date"]?.let { DateTimeFormatter.RFC_1123_DATE_TIME.parse(it, Instant.FROM)?.toEpochMilli() }
            } catch (e: DateTimeException) {
                Timber.e(e, "Could not parse response Date header")
                null
            }

            if (areas != null) {
                synchronized(this) {
                    areasInfo = AreasInfo(areas, serverTime)
                    listeners.toList().forEach { it(areas) }
                }
            }

            running.set(false)
            scheduleNext(30000)
        }, { _, t ->
            Timber.e(t, "Could not fetch operating areas")
            running.set(false)
            scheduleNext(30000)
        })
    }

    private data class AreasInfo(
        val areas: Areas,
        val createdServerTime: Long?,
        val createdRealtime: Long = SystemClock.elapsedRealtime()
    )

    private var areasInfo: AreasInfo? = null

    companion object {}
}
