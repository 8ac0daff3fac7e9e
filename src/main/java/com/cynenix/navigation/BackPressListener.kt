package com.cynenix.navigation

interface BackPressListener {

    /**
     * @return true if the back press was handled
     */
    fun onBackPressed(): Boolean
}
