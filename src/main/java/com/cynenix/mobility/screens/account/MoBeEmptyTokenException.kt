/*
 * Exception type that signals an empty token, carrying a message.
 */
package com.cynenix.mobility.screens.account

class MoBeEmptyTokenException(message: String) : IllegalArgumentException(message)
