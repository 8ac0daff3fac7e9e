package com.cynenix.clock.truetime

import io.reactivex.functions.Consumer

/**
 * Only prints the error; after a failed sync TrueTimeClock keeps using the system clock.
 */
object ErrorConsumer: Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Called on java.lang.Throwable: kotlinc resolves the stdlib extension to the copy in
        // android-all, which it rejects (module java.base).
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        (t as java.lang.Throwable).printStackTrace()
    }
}
