/*
 * Callback for a click on a list dialog row at a position.
 */
package com.cynenix.dialogs

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

interface DialogListItemCallback {

    fun onItemClick(dialog: DialogFragment, view: View, position: Int, data: Bundle?)
}
