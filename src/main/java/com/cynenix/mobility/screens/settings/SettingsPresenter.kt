/*
 * Drives the settings screen. Outside release builds onStart lists environment labels and
 * preselects the network manager's current default, and for logged-in users it checks whether a
 * PIN exists. PIN reset and environment change run on the io scheduler and report on the main
 * scheduler through small callback classes.
 */
package com.cynenix.mobility.screens.settings

import android.net.Uri

import com.cynenix.account.AccountManager
import com.cynenix.configuration.ConfigurationModule
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.Version
import com.cynenix.network.environment.EnvironmentManager
import com.cynenix.pay.PaySdk
import io.reactivex.Scheduler

/**
 * Presenter for [SettingsView]
 *
 * Outside release builds it also shows the developer options with a selection of the available environments.
 */
class SettingsPresenter(
    val mainScheduler: Scheduler,
    val ioScheduler: Scheduler,
    val environmentManagers: Set<@JvmSuppressWildcards EnvironmentManager>,
    val version: Version,
    val configurationModule: ConfigurationModule,
    val networkEnvironmentManager: EnvironmentManager,
    val paySdk: PaySdk,
    val accountManager: AccountManager
) : MVPPresenter<SettingsView>() {

    /**
     * Added as lifecycle observer in init; subscriptions enqueued here are handed to
     * DisposeEventListener, which disposes them.
     */
    private val eventScheduler = LifecycleEventScheduler(DisposeEventListener)

    init {
        addLifecycleObserver(eventScheduler)
    }

    /**
     * Asks for the PIN reset e-mail; its link leads back to the main screen, as no booking waits.
     */
    fun requestPinResetEmail() {
        // Enqueued so the lifecycle scheduler can dispose it; success and failure each end in
        // exactly one view callback.
        eventScheduler.enqueue(
            4,
            paySdk.requestPinResetEmail(Uri.EMPTY)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(RequestPinResetEmailAction(this), RequestPinResetFailureConsumer(this))
        )
    }

    /**
     * Clears the configuration cache, then switches every environment manager to the chosen
     * environment and restarts.
     */
    fun changeEnvironment(position: Int) {
        // ChangeEnvironmentAction runs only once clear completes; on error only the logger runs,
        // so no environment switches and no restart happens.
        configurationModule.clear()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(ChangeEnvironmentAction(this, position), ChangeEnvironmentErrorLogger)
    }

    override fun onStart() {
        observer.onStart()
        if (!version.isReleaseBuild) {
            view.showDeveloperOptions(visible = true)
            view {
                // Longest availableEnvironments list over all managers, e.g. sizes 3 and 2 give 3;
                // an empty set gives 0 and no labels.
                val maxEnvironmentChoices = environmentManagers.fold(0) { acc, environmentManager ->
                    environmentManager.availableEnvironments.size.takeIf { it > acc } ?: acc
                }

                // For each index, joins with " / " the names of the managers that have that index,
                // in set order; e.g. [dev, prod] and [dev] give "dev / dev" and "prod".
                val labels = CharArray(maxEnvironmentChoices).mapIndexed { index, _ ->
                    buildString {
                        environmentManagers.forEach { environmentManager ->
                            @Suppress("SENSELESS_COMPARISON")
                            if (index < environmentManager.availableEnvironments.size) {
                                if (isNotEmpty()) {
                                    append(" / ")
                                }
                                append(environmentManager.availableEnvironments[index].name)
                            }
                        }
                    }
                }.filterNotNull().toTypedArray()

                // The selection index comes from networkEnvironmentManager's list, matched by
                // endpoint rather than by object identity.
                val cachedDefaultEnvironment = networkEnvironmentManager.defaultEnvironment
                networkEnvironmentManager.availableEnvironments.forEachIndexed { index, environment ->
                    if (environment.endpoint == cachedDefaultEnvironment.endpoint) {
                        showEnvironments(labels, index)
                        // Leaves the view block after the first match, so the throw below runs
                        // only when no endpoint matches.
                        return@view
                    }
                }
                throw IllegalStateException("Default environment should be one of the available environments")
            }
        }

        // PIN check only for logged-in users; its result toggles the reset-PIN option and errors
        // are only logged.
        if (accountManager.isLoggedIn()) {
            eventScheduler.enqueue(
                4,
                paySdk.isPinExisting()
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(ShowResetPinFunction(view), StartupErrorLogger)
            )
        }
    }
}
