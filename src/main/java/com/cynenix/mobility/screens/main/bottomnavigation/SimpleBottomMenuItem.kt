package com.cynenix.mobility.screens.main.bottomnavigation

import androidx.fragment.app.Fragment

/**
 * Simple implementation of the BottomMenuItem interface.
 */
data class SimpleBottomMenuItem(
    override val itemId: Int,
    override val tabIndex: Int,
    override val title: String,
    override val drawableId: Int,
    override val rootFragment: Class<out Fragment>,
    override val trackingName: String
) : BottomMenuItem
