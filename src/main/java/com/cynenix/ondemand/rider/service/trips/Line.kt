/*
 * Declares an empty sealed base type whose subclasses must share this module and package.
 */
package com.cynenix.ondemand.rider.service.trips

sealed class Line
