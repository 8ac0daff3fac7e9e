/*
 * Wraps a Kotlin function as an RxJava Consumer that forwards each value.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T : Any>(
  private val function: (T) -> Unit
) : Consumer<T> {
  override fun accept(t: T) {
    function.invoke(t)
  }
}
