package com.dallavan.retroauth

import android.app.Activity
import android.util.SparseArray

import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Activities are held through WeakReference, so entries never keep an activity from being
 * collected.
 */
class WeakActivityStack {
    val map: SparseArray<WeakReference<Activity>> = SparseArray<WeakReference<Activity>>()
    val stack: LinkedList<Int> = LinkedList<Int>()
}
