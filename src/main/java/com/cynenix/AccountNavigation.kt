/*
 * Contract for a host that lets account screens swap in fragments and trigger logout.
 */
package com.cynenix

import androidx.fragment.app.Fragment

interface AccountNavigation {
    fun navigateToFragment(fragment: Fragment)

    fun logout()
}
