/*
 * Callback for a dialog button click, naming which ButtonAction fired, with optional data.
 */
package com.cynenix.dialogs

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.cynenix.dialogs.internal.ButtonAction

interface DialogSingleButtonCallback {

    fun onClick(dialog: DialogFragment, which: ButtonAction, data: Bundle?)
}
