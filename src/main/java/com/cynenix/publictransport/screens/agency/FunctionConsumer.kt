/*
 * Adapts a Kotlin error function to an RxJava Consumer for subscribe.
 */
package com.cynenix.publictransport.screens.agency

import io.reactivex.functions.Consumer

fun FunctionConsumer(function: (Throwable) -> Unit): Consumer<Throwable> = Consumer { t ->
    function.invoke(t)
}
