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

    /**
     * Puts the activity on top; one that is already held moves up.
     */
    @Synchronized
    fun push(activity: Activity) {
        val id = activity.hashCode()
        map.put(id, WeakReference(activity))
        stack.remove(id)
        stack.push(id)
    }

    @Synchronized
    fun remove(activity: Activity) {
        val id = activity.hashCode()
        map.remove(id)
        stack.remove(id)
    }

    /**
     * The top activity that still lives, or null. Collected ones on the way are dropped.
     */
    @Synchronized
    fun peek(): Activity? {
        while (stack.isNotEmpty()) {
            val activity = map.get(stack.peek())?.get()
            if (activity != null) {
                return activity
            }
            map.remove(stack.pop())
        }
        return null
    }
}
