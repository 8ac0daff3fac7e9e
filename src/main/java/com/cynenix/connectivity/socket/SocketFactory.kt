/*
 * Supplies a fresh unconnected socket for each connectivity check.
 */
package com.cynenix.connectivity.socket

import java.net.Socket

interface SocketFactory {
	fun createSocket(): Socket
}
