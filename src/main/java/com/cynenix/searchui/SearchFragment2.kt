/*
 * An Rx mapping function that turns text into a trimmed String; the two shared instances differ
 * only in id.
 */
package com.cynenix.searchui

import io.reactivex.functions.Function

class SearchFragment2<T : Any, R>(private val id: Int) : Function<T, R> {

    companion object {
        @JvmField
        val instance0 = SearchFragment2<Any, Any>(0)
        @JvmField
        val instance1 = SearchFragment2<Any, Any>(1)
    }

    /**
     * Both ids trim leading and trailing whitespace, so "  Main St " becomes "Main St"; the cast
     * to R is unchecked, so R must accept a String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(charSequence: T): R = when (id) {
        0 -> (charSequence as CharSequence).trim().toString()
        1 -> (charSequence as CharSequence).trim().toString()
        else -> throw NullPointerException()
    } as R

}
