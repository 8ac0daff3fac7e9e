/*
 * Builds a DeeplinkHandler that routes every incoming uri to MoBeLinkOrganisationActivity through
 * DeeplinkCoordinator.forwardTo, passing the uri on unchanged along with the activity given to the
 * handler.
 */
package com.cynenix.integration.deeplink

import android.app.Activity
import android.net.Uri
import com.cynenix.deeplink.DeeplinkHandler
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationActivity
import com.cynenix.mobility.tools.DeeplinkCoordinator
import javax.inject.Provider

/**
 * Forwards MoBe deeplinks to the organisation linking screen.
 */
class FlavorDeeplinkModule_ProvideMobeDeeplinkHandlerFactory(private val module: FlavorDeeplinkModule, private val deeplinkCoordinatorProvider: Provider<DeeplinkCoordinator>) : Provider<DeeplinkHandler> {

    /**
     * The coordinator is taken from its Provider at this point, so each get yields a separate
     * handler bound to the instance the Provider returns.
     */
    override fun get(): DeeplinkHandler {
        return provideMobeDeeplinkHandler(module, deeplinkCoordinatorProvider.get())
    }

    companion object {

        @JvmStatic
        fun provideMobeDeeplinkHandler(module: FlavorDeeplinkModule, deeplinkCoordinator: DeeplinkCoordinator): DeeplinkHandler {
            // The parameter types are written out, but the lambda still only relays its arguments.
            return DeeplinkHandler { uri: Uri, activity: Activity ->
                deeplinkCoordinator.forwardTo(
                    MoBeLinkOrganisationActivity::class.java,
                    activity,
                    uri
                )
            }
        }

    }

}
