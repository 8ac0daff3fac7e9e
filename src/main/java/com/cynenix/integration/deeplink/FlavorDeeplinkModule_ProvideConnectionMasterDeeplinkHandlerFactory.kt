/*
 * Builds a DeeplinkHandler that passes every incoming uri, together with the activity given to the
 * handler, to DeeplinkCoordinator.forwardToMain without inspecting it.
 */
package com.cynenix.integration.deeplink

import com.cynenix.deeplink.DeeplinkHandler
import com.cynenix.mobility.tools.DeeplinkCoordinator
import javax.inject.Provider

/**
 * Forwards connection master deeplinks to the main screen.
 */
class FlavorDeeplinkModule_ProvideConnectionMasterDeeplinkHandlerFactory(private val module: FlavorDeeplinkModule, private val deeplinkCoordinatorProvider: Provider<DeeplinkCoordinator>) : Provider<DeeplinkHandler> {

    /**
     * Resolves the coordinator from its Provider on each call, so every get returns a new handler.
     */
    override fun get(): DeeplinkHandler {
        return provideConnectionMasterDeeplinkHandler(module, deeplinkCoordinatorProvider.get())
    }

    companion object {

        /**
         * Static on the JVM, so Java callers can build the handler without a factory instance.
         */
        @JvmStatic
        fun provideConnectionMasterDeeplinkHandler(module: FlavorDeeplinkModule, deeplinkCoordinator: DeeplinkCoordinator): DeeplinkHandler {
            return DeeplinkHandler { uri, activity -> deeplinkCoordinator.forwardToMain(activity, uri) }
        }
    }
}
