package com.cynenix.theme.emailclient

import android.app.Activity
import android.content.Intent

/**
 * Lets the user open one of the installed e-mail apps (to read a sign-in or PIN reset mail).
 */
object EmailClientChooserDialog {

    @JvmStatic
    fun show(activity: Activity, title: String) {
        val emailApp = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL)
        activity.startActivity(Intent.createChooser(emailApp, title))
    }
}
