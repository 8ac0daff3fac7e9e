package com.cynenix.clock.truetime

import io.reactivex.functions.Consumer

/**
 * Only prints the error; after a failed sync TrueTimeClock keeps using the system clock.
 */
object ErrorConsumer: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
