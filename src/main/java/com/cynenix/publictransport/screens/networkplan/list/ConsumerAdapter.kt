/*
 * Lets a plain Kotlin lambda act as an RxJava Consumer by forwarding each item to it.
 */
package com.cynenix.publictransport.screens.networkplan.list

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(
    private val function: (T) -> Unit
) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
