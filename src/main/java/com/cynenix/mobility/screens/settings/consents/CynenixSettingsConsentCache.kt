/*
 * Supplies the consent settings screen with three fixed consent groups, each paired with on/off
 * values read from a key-value store. Each group getter takes its template from localConsents. For
 * every consent in the group, it looks up the stored boolean by consent id and falls back to true
 * when the store returns nothing. It then rebuilds the group with those values. store writes one
 * value synchronously. The display names are read from the application's string resources once,
 * when the cache is constructed.
 */
package com.cynenix.mobility.screens.settings.consents

import android.app.Application
import com.cynenix.R
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.user.models.ConsentGroupResponse
import com.cynenix.user.models.ConsentResponse
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class CynenixSettingsConsentCache(
    private val keyValueStore: KeyValueStore,
    application: Application
) : SettingsConsentCache {

    companion object {
        @JvmField
        val LOCAL_IDS = listOf(
            "consent_collection_statistical_params",
            "consent_push_service-notifications",
            "consent_push_status_updates",
            "consent_push_assistant",
            "consent_mobile_attribution"
        )
    }

    /**
     * Each entry is keyed by the same id it carries as its first argument. The true in each
     * ConsentResponse is only a template value, which combineLocalConsentsWithCacheValue replaces
     * with the stored one.
     */
    private val localConsents = mapOf(
        "consent_general_settings" to ConsentGroupResponse(
            "consent_general_settings",
            application.getString(R.string.gdpr_general_settings_title),
            listOf(
                ConsentResponse(
                    "consent_collection_statistical_params",
                    application.getString(R.string.gdpr_general_settings_collection_of_statistical_parameters),
                    true
                )
            )
        ),
        "consent_push_settings" to ConsentGroupResponse(
            "consent_push_settings",
            application.getString(R.string.gdpr_push_settings_title),
            listOf(
                ConsentResponse(
                    "consent_push_service-notifications",
                    application.getString(R.string.gdpr_push_settings_service_notifications),
                    true
                ),
                ConsentResponse(
                    "consent_push_status_updates",
                    application.getString(R.string.gdpr_push_settings_status_update),
                    true
                ),
                ConsentResponse(
                    "consent_push_assistant",
                    application.getString(R.string.gdpr_push_settings_assistant),
                    true
                )
            )
        ),
        "consent_tools" to ConsentGroupResponse(
            "consent_tools",
            application.getString(R.string.gdpr_tools_title),
            listOf(
                ConsentResponse(
                    "consent_mobile_attribution",
                    application.getString(R.string.gdpr_tools_mobile_attribution),
                    true
                )
            )
        )
    )

    /**
     * Uses its own fixed key rather than a consent id. As with the per-consent values, a missing
     * value counts as enabled.
     */
    override fun isTrackingEnabled() = keyValueStore.getBoolean("Consent tracking library").toSingle(true)

    override fun get(id: String) = keyValueStore.getBoolean(id).toSingle(true)

    override fun store(id: String, value: Boolean) {
        // Blocks the calling thread until the write finishes. A Throwable returned by blockingGet
        // is logged as a warning and is not rethrown.
        keyValueStore.put(id, value).blockingGet()?.let { Timber.w(it) }
    }

    /**
     * getValue throws if the key is absent, so these literals must match the keys of
     * localConsents.
     */
    override fun getGeneralSettings() = combineLocalConsentsWithCacheValue(localConsents.getValue("consent_general_settings"))

    override fun getPushSettings() = combineLocalConsentsWithCacheValue(localConsents.getValue("consent_push_settings"))

    override fun getToolsSettings() = combineLocalConsentsWithCacheValue(localConsents.getValue("consent_tools"))

    // Replaces each consent's default value with the stored one, defaulting to true when nothing is stored.
    fun combineLocalConsentsWithCacheValue(consentGroupResponse: ConsentGroupResponse): Single<ConsentGroupResponse> =
        Observable.fromIterable(consentGroupResponse.consents)
            .flatMapSingle { consent ->
                keyValueStore.getBoolean(consent.id).toSingle(true)
                    .map { consent.copy(value = it) }
            }
            .toList()
            .map { ConsentGroupResponse(consentGroupResponse.id, consentGroupResponse.name, it) }
}
