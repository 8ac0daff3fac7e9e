/*
 * A click listener that acts on the search fragment according to its id.
 */
package com.cynenix.searchui

import android.view.View

class SearchFragment1(private val id: Int, private val fragment: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ids 0 and 1 close the pin selector only when the clicked view already has focus, id 2
        // acts as a back press, and any other id throws NullPointerException.
        when (id) {
            0 -> if (view.isFocused) (fragment as SearchFragment).closePinSelectorFragment()
            1 -> if (view.isFocused) (fragment as SearchFragment).closePinSelectorFragment()
            2 -> (fragment as SearchFragment).onBackPressed()
            else -> throw NullPointerException()
        }
    }

}
