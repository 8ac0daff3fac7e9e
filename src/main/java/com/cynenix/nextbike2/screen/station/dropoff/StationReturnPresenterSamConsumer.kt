/*
 * Adapts a Kotlin function to an RxJava Consumer by handing each accepted value straight to it.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import io.reactivex.functions.Consumer

class StationReturnPresenterSamConsumer<Any>(private val function: (Any) -> Unit) : Consumer<Any> {
  
  override fun accept(`object`: Any) {
    function.invoke(`object`)
  }
}
