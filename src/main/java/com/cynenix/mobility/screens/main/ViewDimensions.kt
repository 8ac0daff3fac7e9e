/*
 * Holds a view's original measured width and height, used as the base for scaling.
 */
package com.cynenix.mobility.screens.main

data class ViewDimensions(val width: Int, val height: Int)
