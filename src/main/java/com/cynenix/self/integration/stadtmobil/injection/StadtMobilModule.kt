/*
 * Declares an abstract holder for the Stadtmobil integration: a subclass of
 * CynenixSelfIntegrationSdk that hands its application, map searchable and configuration straight
 * to the base constructor, plus an empty companion object.
 */
package com.cynenix.self.integration.stadtmobil.injection

import android.app.Application
import com.cynenix.msp.self.CynenixSelfIntegrationSdk
import com.cynenix.msp.self.SelfIntegrationMapSearchable
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration

abstract class StadtMobilModule {

    /**
     * Extension [CynenixSelfIntegrationSdk] for Stadtmobil
     */
    class StadtMobilSelfIntegration(
        application: Application,
        mapSearchable: SelfIntegrationMapSearchable,
        integrationConfiguration: SelfIntegrationConfiguration
    ) : CynenixSelfIntegrationSdk(application, mapSearchable, integrationConfiguration)

    companion object
}
