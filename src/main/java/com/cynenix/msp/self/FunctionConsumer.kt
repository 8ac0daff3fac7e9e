/*
 * Wraps a plain Kotlin function as an RxJava Consumer that calls it with each value.
 */
package com.cynenix.msp.self

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Unit): Consumer<Any> {
    override fun accept(value: Any) = function(value)
}
