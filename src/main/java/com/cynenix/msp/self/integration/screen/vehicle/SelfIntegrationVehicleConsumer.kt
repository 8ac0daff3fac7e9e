/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's return value.
 */
package com.cynenix.msp.self.integration.screen.vehicle

import io.reactivex.functions.Consumer

internal class SelfIntegrationVehicleConsumer(private val function: (Any) -> Any) : Consumer<Any> {

    override fun accept(arg: Any) {
        function.invoke(arg)
    }
}
