/*
 * Supplies a WalkService by taking each dependency from its own provider on every get call and
 * passing them to WalkModule.createWalkService. A null result is turned into an exception carrying
 * the given message.
 */
package com.cynenix.walk.injection

import android.app.Application
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.walk.network.WalkService
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class WalkModule_Companion_CreateWalkServiceFactory(
    private val applicationProvider: Provider<Application>,
    private val clientProvider: Provider<OkHttpClient>,
    private val environmentProvider: Provider<Environment>,
    private val authenticatorProvider: Provider<CynenixAccountAuthenticator>
) : Provider<WalkService> {
    /**
     * Nothing here caches the result, so each get call builds a new WalkService.
     */
    override fun get(): WalkService =
        Preconditions.checkNotNull(
            WalkModule.createWalkService(applicationProvider.get(), clientProvider.get(), environmentProvider.get(),
                authenticatorProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        )
}
