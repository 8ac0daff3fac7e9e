/*
 * Completion handler for the configuration clear: selects the chosen environment index on each
 * manager, then asks the view to restart the app.
 */
package com.cynenix.mobility.screens.settings

import io.reactivex.functions.Action
import timber.log.Timber

class ChangeEnvironmentAction(
    private val presenter: SettingsPresenter,
    private val position: Int
) : Action {

    override fun run() {
        Timber.i("Cache deleted.")

        // Managers with too few environments keep their default, e.g. one with two entries when
        // position is 2.
        presenter.environmentManagers.forEach { environmentManager ->
            @Suppress("SENSELESS_COMPARISON")
            if (position < environmentManager.availableEnvironments.size) {
                environmentManager.defaultEnvironment = environmentManager.availableEnvironments[position]
            }
        }
        presenter.view { restartApp() }
    }
}
