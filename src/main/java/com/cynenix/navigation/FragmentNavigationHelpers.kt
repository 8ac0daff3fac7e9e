package com.cynenix.navigation

import androidx.fragment.app.Fragment

/**
 * The [FragmentNavigation] this fragment is shown in: its context, its activity or its parent
 * fragment, looked up in that order.
 */
fun Fragment.requireNavigation(): FragmentNavigation = when {
    context is FragmentNavigation -> context as FragmentNavigation
    activity is FragmentNavigation -> activity as FragmentNavigation
    parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
    else -> throw IllegalStateException(
        "The Activity or the ParentFragment using this fragment must implement the ${FragmentNavigation::class.java} interface"
    )
}

fun pushFragment(navigation: FragmentNavigation, fragment: Fragment) = navigation.pushFragment(fragment)

/**
 * Shows [fragment] on top of this one, in the navigation that hosts it.
 */
fun Fragment.pushFragment(fragment: Fragment) = requireNavigation().pushFragment(fragment)
