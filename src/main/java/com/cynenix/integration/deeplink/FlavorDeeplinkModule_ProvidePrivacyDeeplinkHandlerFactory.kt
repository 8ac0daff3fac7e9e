/*
 * Builds a DeeplinkHandler that sends every incoming uri to SettingsConsentsActivity via
 * DeeplinkCoordinator.forwardTo, together with the activity given to the handler.
 */
package com.cynenix.integration.deeplink

import com.cynenix.deeplink.DeeplinkHandler
import com.cynenix.mobility.screens.settings.consents.SettingsConsentsActivity
import com.cynenix.mobility.tools.DeeplinkCoordinator
import javax.inject.Provider

/**
 * Forwards privacy deeplinks to the consents settings screen
 */
class FlavorDeeplinkModule_ProvidePrivacyDeeplinkHandlerFactory(private val module: FlavorDeeplinkModule, private val deeplinkCoordinatorProvider: Provider<DeeplinkCoordinator>) : Provider<DeeplinkHandler> {

    /**
     * Each call pulls the coordinator from its Provider and returns a new handler around it.
     */
    override fun get(): DeeplinkHandler {
        return providePrivacyDeeplinkHandler(module, deeplinkCoordinatorProvider.get())
    }

    companion object {

        @JvmStatic
        fun providePrivacyDeeplinkHandler(module: FlavorDeeplinkModule, deeplinkCoordinator: DeeplinkCoordinator): DeeplinkHandler {
            // The uri is not read here; forwardTo receives it untouched.
            return DeeplinkHandler { uri, activity -> deeplinkCoordinator.forwardTo(SettingsConsentsActivity::class.java, activity, uri) }
        }
    }
}
