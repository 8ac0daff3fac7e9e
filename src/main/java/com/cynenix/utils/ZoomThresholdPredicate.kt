/*
 * Keeps pairs whose first number, read as a float, is at least 13: 12.9 fails and 13 passes.
 */
package com.cynenix.utils

import io.reactivex.functions.Predicate

import kotlin.Pair

object `MapSearchableUtilsKt$toMapArea$1` : Predicate<Pair<Number, *>> {
  override fun test(value: Pair<Number, *>): Boolean {
    return value.first.toFloat() >= 13
  }
}
