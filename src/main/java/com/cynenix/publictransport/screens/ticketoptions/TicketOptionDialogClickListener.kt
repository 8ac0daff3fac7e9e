/*
 * Turns dialog button presses into booleans on the activity's dialogButtonClickedRelay: true for
 * primary and false for secondary.
 */
package com.cynenix.publictransport.screens.ticketoptions

import android.os.Bundle
import com.cynenix.publictransport.reactnative.widget.dialog.ReactNativeDialogFragment

internal class TicketOptionDialogClickListener(
        private val activity: TicketOptionActivity) : ReactNativeDialogFragment.DialogClickListener {
    /**
     * The dialog tag and extra bundle are ignored, so every dialog feeds the same relay stream.
     */
    override fun onPrimaryClick(dialogTag: String?, extra: Bundle?) {
        activity.dialogButtonClickedRelay.accept(true)
    }

    override fun onSecondaryClick(dialogTag: String?) {
        activity.dialogButtonClickedRelay.accept(false)
    }

    /**
     * Cancelling emits nothing, so subscribers waiting for a click receive no value.
     */
    override fun onDialogCancel(dialogTag: String?) {
    }
}
