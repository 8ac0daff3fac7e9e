package com.cynenix.ui.loading

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cynenix.msp.R

/**
 * A simple loading dialog.
 *
 * [show] displays a non-cancelable dialog with the progress layout. To close
 * the loading dialog, simply call [dismiss].
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.msp_template_loading_dialog) {

    companion object {
        /**
         * The dialog is already shown on return and can't be cancelled, so the caller must keep
         * the instance and call dismiss.
         */
        fun show(activity: Activity): LoadingDialog {
            val loadingDialog = LoadingDialog(activity).apply {
                setCancelable(false)
                setOnCancelListener(null)
            }

            val view = View.inflate(activity, R.layout.msp_template_dialog_progress, null)

            // getDimension gives pixels as a float, truncated here, and the content is a
            // size-by-size square.
            val size = activity.resources.getDimension(R.dimen.msp_template_dialog_size).toInt()

            loadingDialog.addContentView(view, ViewGroup.LayoutParams(size, size))

            loadingDialog.show()

            return loadingDialog
        }
    }
}
