/*
 * Starts a TrueTime sync against host on the given scheduler while the object is constructed, and
 * ignores the result. time() returns TrueTime's time once it is initialized and falls back to the
 * device clock before that.
 */
package com.cynenix.clock.truetime

import android.annotation.SuppressLint
import com.instacart.library.truetime.TrueTime
import com.instacart.library.truetime.TrueTimeRx
import com.cynenix.clock.Clock
import io.reactivex.Scheduler
import io.reactivex.Single

@SuppressLint("CheckResult")
class TrueTimeClock(scheduler: Scheduler, host: String = "time.google.com")
    : Clock {

    init {
        val trueTimeRx = TrueTimeRx.build()
        // If TrueTime is already initialized, no new sync is started.
        val trueTimeSingle = if (TrueTime.isInitialized()) {
            Single.just(TrueTime.now())
        } else {
            trueTimeRx.initializeRx(host)
        }
        trueTimeSingle
            .subscribeOn(scheduler)
            .subscribe(TimeConsumer, ErrorConsumer)
    }


    override fun time(): Long {
        return if (TrueTime.isInitialized()) {
            TrueTime.now().time
        } else {
            System.currentTimeMillis()
        }
    }
}
