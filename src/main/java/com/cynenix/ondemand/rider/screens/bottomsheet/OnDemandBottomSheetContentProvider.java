/*
 * Declares no members, so it serves only as a type that classes can implement.
 */
package com.cynenix.ondemand.rider.screens.bottomsheet;

public interface OnDemandBottomSheetContentProvider {
}
