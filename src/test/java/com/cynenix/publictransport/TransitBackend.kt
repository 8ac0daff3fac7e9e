package com.cynenix.publictransport

import android.app.Activity
import android.app.Application
import com.cynenix.account.CynenixAccountManager
import com.cynenix.clock.Clock
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.ForceUpdateDialog
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.network.injection.EnvironmentModule
import com.cynenix.stubs.backend.BackendServer
import javax.inject.Provider

/**
 * The backend stand-in that the public-transport tests share, and what the app's injector gives
 * the public-transport factories. The module keeps the first Retrofit it builds for the whole
 * run, so every test talks to this one server.
 */
object TransitBackend {
    val server: BackendServer = BackendServer().start(0)
    val environment = Environment("Local", server.url, null)
    val version: Version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)
    private val noDialog = object : ForceUpdateDialog {
        override fun showDialog(activity: Activity) {}
    }
    private val clock = object : Clock {
        override fun time() = System.currentTimeMillis()
    }

    fun <T> provider(value: T) = Provider { value }

    fun client(application: Application) = EnvironmentModule.client(version, environment, "device-1", application)

    fun authenticator(application: Application) =
        CynenixAccountAuthenticator(application, version, environment, noDialog, CynenixAccountManager(application), clock)

    fun errorHandler(application: Application) = PublicTransportErrorHandler_Factory { application }.get() as PublicTransportErrorHandler
}
