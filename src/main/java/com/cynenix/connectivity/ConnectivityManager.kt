package com.cynenix.connectivity

import io.reactivex.Observable

/**
 * Emissions are true when the internet is reachable and false otherwise.
 */
interface ConnectivityManager {
	/** Observe whether the phone has internet connectivity */
	fun observeInternetConnectivity(): Observable<Boolean>
}
