/*
 * Adds and removes Android launcher shortcuts for the app's shared shortcut interface. Each
 * shortcut opens its deeplink through an ACTION_VIEW intent. On logout, it loads the user's
 * favorites in the background and removes the shortcut that belongs to each one.
 */
package com.cynenix.mobility.feature.shortcuts

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build

import com.cynenix.shortcuts.Shortcut
import com.cynenix.shortcuts.Shortcuts
import com.cynenix.user.UserSdk

import io.reactivex.Scheduler

import timber.log.Timber

class AndroidShortcuts(
    private val application: Application,
    private val userSdk: UserSdk,
    private val ioScheduler: Scheduler
) :
    Shortcuts {
    override fun addShortcut(shortcut: Shortcut) {
        // The platform ShortcutManager exists only from API 25 (N_MR1), so on older devices this
        // call does nothing. If the system service is missing or has a different type, the safe
        // cast also makes it a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            (application.getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager)?.apply {
                try {
                    this.addDynamicShortcuts(
                        listOf(
                            ShortcutInfo.Builder(application, shortcut.id)
                                .setIcon(Icon.createWithResource(application, shortcut.icon))
                                .setLongLabel(shortcut.longLabel)
                                .setShortLabel(shortcut.shortlabel)
                                .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(shortcut.deeplink)))
                                .build()
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException from the manager is only logged, so the caller
                    // continues without the shortcut.
                    Timber.e(e)
                }
            }
        }
    }

    override fun removeShortcut(shortcutId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            (application.getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager)
                ?.removeDynamicShortcuts(listOf(shortcutId))
        }
    }

    /**
     * This returns at once, without waiting for the removal. The favorites are collected into one
     * list and removed on ioScheduler. It only reaches shortcuts whose id is "favorite-" followed
     * by the favorite's id. A failure while loading favorites is logged, and no shortcut is
     * removed.
     */
    override fun removeShortcutsDuringLogout() {
        userSdk.favorites.toList()
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .subscribe(
                { favorites -> favorites.forEach { removeShortcut("favorite-" + it.id) } },
                { error -> Timber.e(error) }
            )
    }
}
