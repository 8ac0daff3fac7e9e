package com.cynenix.connectivity.socket

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

/**
 * NetworkStateManager using [android.net.ConnectivityManager] to determine if
 * the Android device has network connectivity, and emit events when connectivity
 * is changed.
 *
 * Be sure to add the following permissions to the application manifest:
 *
 *     <uses-permission android:name="android.permission.INTERNET"/>
 *     <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
 */
class AndroidNetworkStateManager(private val application: Application) : NetworkStateManager {
	private val filter: IntentFilter = IntentFilter()
	private val connectivityManager: ConnectivityManager
	/**
	 * CONNECTIVITY_ACTION is the only broadcast the receiver listens for.
	 */
	init {
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
		connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	}

	/**
	 * Each subscriber registers its own receiver, and disposing the subscription unregisters it.
	 */
	override fun observeNetworkState(): Observable<Boolean> {
		return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
			val receiver = object : BroadcastReceiver() {
				override fun onReceive(context: Context, intent: Intent?) {
					// No active network counts as disconnected.
					connectivityManager.activeNetworkInfo?.let {
						emitter.onNext(it.isConnected)
					} ?: emitter.onNext(false)
				}
			}

			application.registerReceiver(receiver, filter)

			// Repeated broadcasts reporting the same state are dropped.
			emitter.setCancellable { application.unregisterReceiver(receiver) } }).distinctUntilChanged()
	}
}
