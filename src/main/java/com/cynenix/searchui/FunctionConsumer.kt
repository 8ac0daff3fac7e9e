/*
 * Adapts a Kotlin (T) -> Unit function to RxJava's Consumer, passing each value straight through.
 */
package com.cynenix.searchui

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) = function.invoke(t)

}
