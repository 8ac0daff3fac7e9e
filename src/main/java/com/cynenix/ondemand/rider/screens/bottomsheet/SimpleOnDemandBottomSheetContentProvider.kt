/*
 * Implements OnDemandBottomSheetContentProvider by simply holding the given list of content kinds
 * in the order supplied.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet

class SimpleOnDemandBottomSheetContentProvider(
    val contentFragments: List<OnDemandBottomSheetFragments>
) : OnDemandBottomSheetContentProvider
