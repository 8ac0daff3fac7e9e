/*
 * Exception carrying a message, a fatal flag that defaults to false, and an optional cause.
 */
package com.cynenix.ondemand.rider.network

data class OnDemandException(
    val msg: String,
    val fatal: Boolean = false,
    override val cause: Exception? = null
) : Exception(msg, cause)
