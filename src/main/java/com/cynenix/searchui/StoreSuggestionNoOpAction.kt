/*
 * Completion callback with an empty body, for calls that need no success handling.
 */
package com.cynenix.searchui

import io.reactivex.functions.Action

internal object StoreSuggestionNoOpAction: Action {
    override fun run() {
        //do nothing
    }
}
