/*
 * Shows a blocking update prompt built from a custom layout, whose button opens the store listing
 * for the running app. The dialog ignores the back button and taps outside its bounds. Tapping the
 * button starts the store activity but does not dismiss the dialog, so the prompt is still there
 * when the user returns.
 */
package com.cynenix.mobility.screens.forceupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import com.cynenix.R
import com.cynenix.network.ForceUpdateDialog
import java.util.Locale

class CynenixForceUpdateDialog : ForceUpdateDialog {

    override fun showDialog(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.mobility_dialog_force_update, null)
        // Opens this app's page in the Play Store app
        contentView.findViewById<View>(R.id.mobilityDialogForceUpdateButton).setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(String.format(Locale.US, "%s%s", GOOGLE_PLAY_MARKET_LINK_PREFIX, activity.packageName))
            // Limits the intent to the Play Store package, so a browser cannot resolve it.
            intent.setPackage(GOOGLE_PLAY_PACKAGE_NAME)
            activity.startActivity(intent)
        }
        builder.setView(contentView)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        // A window feature has to be requested before the dialog is shown, which is why this sits
        // between create() and show().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    companion object {
        private const val GOOGLE_PLAY_MARKET_LINK_PREFIX = "https://play.google.com/store/apps/details?id="
        private const val GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending"
    }
}
