/*
 * Combines a SelfIntegrationConfiguration and a SelfIntegrationMapSearchable into one
 * MapSearchable. The display name, icon and provider id come from the configuration. Content,
 * category type and map attach/detach are forwarded to the delegate.
 */
package com.cynenix.msp.self

import android.app.Application
import androidx.appcompat.content.res.AppCompatResources
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.search.map.MapSearchable

abstract class CynenixSelfIntegrationSdk(
        application: Application,
        private val selfIntegrationMapSearchable: SelfIntegrationMapSearchable,
        val config: SelfIntegrationConfiguration
) : MapSearchable {

    /**
     * The drawable is loaded once at construction, and requireNotNull throws
     * IllegalArgumentException if it resolves to null.
     */
    private val mspSelectorDrawable = requireNotNull(
            AppCompatResources.getDrawable(application, config.mspSelectorDrawableRes)
    )

    override fun displayName() = config.displayName

    override fun icon() = mspSelectorDrawable

    override fun providerId() = config.providerId

    override fun content() = selfIntegrationMapSearchable.content()


    /**
     * The category comes from the delegate, not from config.providerType.
     */
    override fun mspCategoryType() = selfIntegrationMapSearchable.mspCategoryType()

    override fun onAttach(map: MapSearchable.MapProvider) = selfIntegrationMapSearchable.onAttach(map)

    override fun onDetach(map: MapSearchable.MapProvider) = selfIntegrationMapSearchable.onDetach(map)
}
