/*
 * Builds a DeeplinkHandler that sends every incoming uri to BottomNavigationActivity by passing
 * that class, the activity given to the handler and the uri to DeeplinkCoordinator.forwardTo.
 */
package com.cynenix.integration.deeplink

import com.cynenix.deeplink.DeeplinkHandler
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.tools.DeeplinkCoordinator
import javax.inject.Provider

/**
 * Forwards direct purchase trip deeplinks to the bottom navigation screen.
 */
class FlavorDeeplinkModule_ProvideDirectPurchaseTripDeeplinkHandlerFactory(private val module: FlavorDeeplinkModule, private val deeplinkCoordinatorProvider: Provider<DeeplinkCoordinator>) : Provider<DeeplinkHandler> {

    /**
     * Fetches the coordinator from its Provider on each call and wraps it in a new handler.
     */
    override fun get(): DeeplinkHandler {
        return provideDirectPurchaseTripDeeplinkHandler(module, deeplinkCoordinatorProvider.get())
    }

    companion object {

        @JvmStatic
        fun provideDirectPurchaseTripDeeplinkHandler(module: FlavorDeeplinkModule, deeplinkCoordinator: DeeplinkCoordinator): DeeplinkHandler {
            // Unlike forwardToMain, forwardTo takes the destination class explicitly.
            return DeeplinkHandler { uri, activity -> deeplinkCoordinator.forwardTo(BottomNavigationActivity::class.java, activity, uri) }
        }
    }
}
