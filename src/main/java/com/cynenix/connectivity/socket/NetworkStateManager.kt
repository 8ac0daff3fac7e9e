package com.cynenix.connectivity.socket

import io.reactivex.Observable

/**
 * Implementations emit true while a network is connected and false otherwise.
 */
interface NetworkStateManager {
	/** Observe changes to the networking state */
	fun observeNetworkState(): Observable<Boolean>
}
