package com.cynenix.mobility.tools

import android.os.SystemClock

/**
 * Forwards a call to [callback] only if more than [timeout] milliseconds passed since the previous call.
 */
class ThrottledCallback<T>(
    private val timeout: Long = DEFAULT_TIMEOUT_MILLIS,
    private val callback: (T) -> Unit
) : (T) -> Unit {

    private var lastClick: Long = 0


    override fun invoke(value: T) {
        val now = SystemClock.elapsedRealtime()
        val delta = now - lastClick
        // Updated even when the call is dropped, so calls at 1000, 1400 and 1900 ms forward only
        // the first, because each gap is measured from the previous call.
        lastClick = now
        if (delta > timeout) {
            callback(value)
        }
    }
}

/**
 * This callback, called at most once per [ThrottledCallback] timeout.
 */
fun <T> ((T) -> Unit).throttle(): ThrottledCallback<T> = ThrottledCallback(callback = this)

private const val DEFAULT_TIMEOUT_MILLIS = 600L
