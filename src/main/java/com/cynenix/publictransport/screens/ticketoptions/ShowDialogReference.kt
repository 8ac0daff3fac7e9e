/*
 * Forwards dialog arguments from the native module into the activity's showDialogRelay, where
 * subscribers of that relay decide how the dialog is shown.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportNativeModule

internal class ShowDialogReference(
        private val activity: TicketOptionActivity) : (PublicTransportNativeModule.DialogArgs) -> Unit {
    override fun invoke(dialogArgs: PublicTransportNativeModule.DialogArgs) {
        activity.showDialogRelay.accept(dialogArgs)
    }
}
