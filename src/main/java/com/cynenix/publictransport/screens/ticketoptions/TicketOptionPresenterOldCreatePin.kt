/*
 * Takes a string and passes it to presenter.book together with the activity captured at
 * construction.
 */
package com.cynenix.publictransport.screens.ticketoptions

import androidx.appcompat.app.AppCompatActivity

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class TicketOptionPresenterOldCreatePin(private val presenter: TicketOptionPresenterOld, private val activity: AppCompatActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        presenter.book(activity, it)
    }
}
