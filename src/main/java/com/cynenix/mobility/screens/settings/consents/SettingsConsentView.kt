/*
 * Screen operations the consent presenter drives: showing groups, progress and errors, and
 * confirming or reverting a single switch keyed by group and consent id.
 */
package com.cynenix.mobility.screens.settings.consents

import com.cynenix.mvp.MVPView
import com.cynenix.user.models.ConsentGroupResponse

interface SettingsConsentView : MVPView {

    fun showConsents(consents: List<ConsentGroupResponse>)

    fun showProgress(value: Boolean)

    fun showError(error: Throwable)

    fun onSuccessfullyUpdated(groupId: String, id: String, value: Boolean)

    fun setSwitchState(groupId: String, id: String, value: Boolean)

}
