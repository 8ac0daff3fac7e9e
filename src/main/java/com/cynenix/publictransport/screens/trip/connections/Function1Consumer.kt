/*
 * Lets a Kotlin one-argument function serve as an RxJava Consumer, discarding its result.
 */
package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Consumer

internal class Function1Consumer(private val function: Function1<Any?, Any?>): Consumer<Any?>{
    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
