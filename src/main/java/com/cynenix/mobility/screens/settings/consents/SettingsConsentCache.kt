/*
 * Contract for reading and writing consent on/off values by id, and for loading the three consent
 * groups with their current values, each read returned as an RxJava Single.
 */
package com.cynenix.mobility.screens.settings.consents

import com.cynenix.user.models.ConsentGroupResponse
import io.reactivex.Single

interface SettingsConsentCache {

    fun isTrackingEnabled(): Single<Boolean>

    fun get(id: String): Single<Boolean>

    fun store(id: String, value: Boolean)

    fun getGeneralSettings(): Single<ConsentGroupResponse>

    fun getPushSettings(): Single<ConsentGroupResponse>

    fun getToolsSettings(): Single<ConsentGroupResponse>
}
