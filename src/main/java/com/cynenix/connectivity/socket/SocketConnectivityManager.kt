/*
 * Reports internet connectivity as one shared Observable<Boolean> that is built at construction.
 * Each time the network state changes, a true state starts a socket connect to host:port on the
 * given scheduler, and a false state maps straight to false. switchMapSingle drops an in-flight
 * check when the state flips again. The secondary constructor supplies the Android network-state
 * source and a plain Socket factory.
 */
package com.cynenix.connectivity.socket

import android.app.Application

import com.jakewharton.rx.ReplayingShare
import com.cynenix.connectivity.ConnectivityManager

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Tests whether the device has internet connectivity by attempting to open a socket to a host:port
 *
 * This class uses an injected [NetworkStateManager] to only make connectivity tests when the
 * device has active network capabilities. The latest result is replayed to new subscribers.
 */
class SocketConnectivityManager(
	private val host: String = "connectivitycheck.gstatic.com",
	private val port: Int = 80,
	private val networkStateManager: NetworkStateManager,
	private val socketFactory: SocketFactory,
	private val scheduler: Scheduler,
	timeout: Long = 1000L,
	timeoutUnit: TimeUnit = TimeUnit.MILLISECONDS
) : ConnectivityManager {
	/**
	 * Socket.connect takes an int timeout in milliseconds, so the value is converted first: 2
	 * SECONDS becomes 2000.
	 */
	private val timeout: Int = TimeUnit.MILLISECONDS.convert(timeout, timeoutUnit).toInt()

	constructor(
		application: Application,
		host: String = "connectivitycheck.gstatic.com",
		port: Int = 80,
		scheduler: Scheduler = Schedulers.io(),
		timeout: Long = 1000L,
		timeoutUnit: TimeUnit = TimeUnit.MILLISECONDS
	) : this(
		host,
		port,
		AndroidNetworkStateManager(application),
		object : SocketFactory { override fun createSocket(): Socket = Socket() /* traditional socket */ },
		scheduler,
		timeout,
		timeoutUnit
	)

	private var observable: Observable<Boolean>

	init {
		@Suppress("SimplifiableCallChain")
		observable = networkStateManager.observeNetworkState()
			.distinctUntilChanged()
			.switchMapSingle { networkState ->
				if (networkState)
					Single.create (SingleOnSubscribe<Boolean> { emitter ->
						val socket = socketFactory.createSocket()
						try {
							socket.connect(
								InetSocketAddress(host, port),
								this.timeout
							)
							// connect either returns connected or throws, so a refused or
							// timed-out attempt reaches the IOException branch and is reported as
							// false.
							emitter.onSuccess(socket.isConnected)
						} catch (e: IOException) {
							Timber.i(e)
							emitter.onSuccess(false)
						} finally {
							// The socket is closed on every path, and a close failure is only
							// logged, so it cannot change the result already emitted.
							try {
								socket.close()
							} catch (e: IOException) {
								Timber.w(e)
							}
						} }).subscribeOn(scheduler)
				else
					Single.just(false)
			}
			.compose(ReplayingShare.instance())
	}

	/**
	 * Every caller gets the same stream, and ReplayingShare replays the latest result to late
	 * subscribers.
	 */
	override fun observeInternetConnectivity(): Observable<Boolean> = observable
}
