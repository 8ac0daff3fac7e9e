/*
 * Wraps a Kotlin function as an RxJava Consumer, so each accepted value is passed straight to that
 * function.
 */
package com.cynenix.msp.self.integration.screen.station

import io.reactivex.functions.Consumer

internal class SelfIntegrationStationFragmentConsumer<T : Any>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(value: T) {
        function(value)
    }
}
