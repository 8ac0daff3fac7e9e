/*
 * Lambda combining two nullable values into a Pair in argument order.
 */
package com.cynenix.utils

val LiveDataPairCombiner = { first: Any?, second: Any? -> first to second }
