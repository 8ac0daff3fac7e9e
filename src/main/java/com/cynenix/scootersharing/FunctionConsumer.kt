/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's result.
 */
package com.cynenix.scootersharing

import io.reactivex.functions.Consumer

private class FunctionConsumer(
    private val function: (Any) -> Any
) : Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
