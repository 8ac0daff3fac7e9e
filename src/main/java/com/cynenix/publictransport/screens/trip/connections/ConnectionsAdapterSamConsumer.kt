package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as an RxJava [Consumer].
 */
internal class ConnectionsAdapterSamConsumer(val function: (Any?) -> Unit) : Consumer<Any?> {
  /**
   * Each emitted value, null included, goes straight to function.
   */
  override fun accept(t: Any?) = function(t)
}
