/*
 * Sorts values by the order of AccountNavigationItem, smallest first. Each argument is cast, so
 * any value that is not an AccountNavigationItem throws ClassCastException.
 */
package com.cynenix.mobility.screens.account

import com.cynenix.msp.AccountNavigationItem

import java.util.Comparator

internal class AccountNavigationItemOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as AccountNavigationItem).order, (b as AccountNavigationItem).order)
}
