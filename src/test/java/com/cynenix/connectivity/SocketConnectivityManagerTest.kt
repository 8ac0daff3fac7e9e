/*
 * Checks SocketConnectivityManager with network states pushed through a BehaviorSubject and
 * sockets made by a SocketFactory. The first test probes a real loopback server socket on the
 * trampoline scheduler. The second swaps in a socket whose connect blocks until released, on the
 * io scheduler, to see a probe outlive its network.
 */
package com.cynenix.connectivity

import com.cynenix.connectivity.socket.NetworkStateManager
import com.cynenix.connectivity.socket.SocketConnectivityManager
import com.cynenix.connectivity.socket.SocketFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The internet check behind the offline warning: a socket probe, made only while a network is
 * connected, whose last answer every observer gets.
 */
class SocketConnectivityManagerTest {

    private val networkState = BehaviorSubject.create<Boolean>()

    /**
     * Trampoline runs each probe on the thread calling onNext, so its value is there as soon as
     * onNext returns.
     */
    private fun manager(port: Int) = SocketConnectivityManager(
        "127.0.0.1", port,
        object : NetworkStateManager {
            override fun observeNetworkState() = networkState
        },
        object : SocketFactory {
            override fun createSocket() = Socket()
        },
        Schedulers.trampoline()
    )

    @Test
    fun onlineWhileTheProbeConnectsOfflineWithoutNetworkOrAnswer() {
        // Backlog 1 on a loopback port the system picks; the probe's connect completes without any
        // accept call.
        val probeTarget = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val manager = manager(probeTarget.localPort)
        val connectivity = manager.observeInternetConnectivity().test()

        networkState.onNext(true)
        networkState.onNext(false)
        probeTarget.close()
        networkState.onNext(true)

        // False twice: once for the lost network, once for the probe that found the port closed.
        connectivity.assertValues(true, false, false)
        // A new observer gets the last answer at once.
        manager.observeInternetConnectivity().test().assertValue(false)
    }

    @Test
    fun aProbeThatAnswersAfterTheNetworkWentIsNotReported() {
        val probing = CountDownLatch(1)
        val answer = Semaphore(0)
        val closed = CountDownLatch(1)
        // a probe that connects only once the test lets it, the way a slow connect does
        val manager = SocketConnectivityManager(
            "127.0.0.1", 80,
            object : NetworkStateManager {
                override fun observeNetworkState() = networkState
            },
            object : SocketFactory {
                override fun createSocket() = object : Socket() {
                    // Signals that probing began, then blocks until the test releases answer, so
                    // port 80 is never reached.
                    override fun connect(endpoint: SocketAddress, timeout: Int) {
                        probing.countDown()
                        answer.acquireUninterruptibly()
                    }
                    override fun isConnected() = true
                    override fun close() = closed.countDown()
                }
            },
            Schedulers.io()
        )
        val connectivity = manager.observeInternetConnectivity().test()

        networkState.onNext(true)
        assertTrue(probing.await(5, TimeUnit.SECONDS))
        // The network goes away while connect is still blocked.
        networkState.onNext(false)
        answer.release()
        // Waits until the probe's socket is closed, so the late answer has been handled before the
        // assertion.
        assertTrue(closed.await(5, TimeUnit.SECONDS))

        // Only the false for the lost network; the late connection is not reported as online.
        connectivity.assertValues(false)
    }
}
