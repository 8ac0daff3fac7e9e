/*
 * Supplies the current auth token and refreshes one reported as expired.
 */
package com.cynenix.ondemand.rider.service.mqtt

interface TokenProvider {
    fun token(): String?

    fun refreshToken(token: String?)
}
