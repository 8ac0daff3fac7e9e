package com.cynenix.mobility.screens.settings

import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException

/**
 * Runs [block] on the presenter's view while one is attached; an answer that arrives after the
 * view was detached is dropped.
 */
inline fun <V> MVPPresenter<V>.view(block: V.() -> Unit) {
    val attachedView = try {
        view
    } catch (e: ViewNotAttachedException) {
        return
    }
    attachedView.block()
}
