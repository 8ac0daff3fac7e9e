/*
 * Fill and frame colours with point size and stroke, all defaulting to zero.
 */
package com.cynenix.theme.widget

data class PointStyle(val fillColor: Int = 0,
                               val frameColor: Int = 0,
                               var pointSize: Int = 0,
                               var pointStroke: Int = 0)
