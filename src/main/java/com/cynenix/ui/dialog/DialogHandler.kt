/*
 * Builds and shows ThemeDialogFragment dialogs, and chooses an intent for opening a provider link.
 * Overloads that take an activity use its supportFragmentManager. Overloads that take a fragment
 * use its childFragmentManager. Every path ends in showDialog or the Context-based
 * showSmallDialog, which create the fragment and show it under the given tag. showLegalDialog
 * formats two localized document titles into the body and turns them into links whose URLs come
 * from a serialized bundle entry. toDeepLink targets an app by comparing the packages that handle
 * the link with those that handle a plain web link.
 */
package com.cynenix.ui.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cynenix.msp.R
import com.cynenix.response.MspLegalDocuments
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment

@Suppress("unused")
internal object DialogHandler {

    /**
     * Shows an information dialog
     */
    fun <A> showNormalDialog(
        title: String,
        body: String,
        positiveButton: String,
        negativeButton: String,
        activity: A,
        tag: String,
        extra: Bundle?
    ) where A : AppCompatActivity, A : ThemeDialogClickListener {
        val fragmentManager = activity.supportFragmentManager
        showNormalDialog(title, body, positiveButton, negativeButton, fragmentManager, tag, extra)
    }

    /**
     * Shows an information dialog
     */
    fun <F> showNormalDialog(
        title: String,
        body: String,
        positiveButton: String,
        negativeButton: String,
        fragment: F,
        tag: String,
        extra: Bundle?
    ) where F : Fragment, F : ThemeDialogClickListener {
        // The child manager ties the dialog to this fragment rather than to its activity.
        val fragmentManager = fragment.childFragmentManager
        showNormalDialog(title, body, positiveButton, negativeButton, fragmentManager, tag, extra)
    }

    /**
     * Displays a small, simple dialog with a title/header part and the given string as description
     */
    fun <A> showSmallDialog(title: String?, message: String, activity: A, tag: String) where A : AppCompatActivity, A : ThemeDialogClickListener {
        val fragmentManager = activity.supportFragmentManager
        // The activity itself serves as the Context here, so a null or blank title becomes the
        // generic error title.
        showSmallDialog(title, message, activity, fragmentManager, tag)
    }

    /**
     * Displays a small, simple dialog with a title/header part and the given string as description
     */
    fun <F> showSmallDialog(title: String?, message: String, fragment: F, tag: String) where F : Fragment, F : ThemeDialogClickListener {
        val context = fragment.requireContext()
        val fragmentManager = fragment.childFragmentManager
        showSmallDialog(title, message, context, fragmentManager, tag)
    }

    /**
     * Shows the legal dialog, linking the terms and conditions and the privacy policy inside the body
     */
    fun showLegalDialog(body: String, positiveButton: String, fragment: Fragment, tag: String, bundle: Bundle, title: String? = null) {
        val context: Context = fragment.requireContext()
        val fragmentManager = fragment.childFragmentManager

        val termsTitle = context.getString(R.string.msp_terms_and_conditions_dialog_title)
        val policyTitle = context.getString(R.string.msp_privacy_policy_dialog_title)
        // The body must hold two format placeholders, filled in order with the terms title and
        // then the policy title.
        val bodyText = String.format(body, termsTitle, policyTitle)
        // If the "legal_documents" entry is missing or has another type, this cast throws.
        val legalDocuments = bundle.getSerializable("legal_documents") as MspLegalDocuments

        val spannableString = SpannableString(bodyText).apply {
            // Each span covers the first occurrence of its title, so the formatted body must
            // contain both titles. For example, "Accept %s and %s" with "Terms" gives a span from
            // 7 to 12.
            setSpan(
                URLSpan(legalDocuments.termsAndConditions),
                bodyText.indexOf(termsTitle),
                bodyText.indexOf(termsTitle) + termsTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                URLSpan(legalDocuments.privacyPolicy),
                bodyText.indexOf(policyTitle),
                bodyText.indexOf(policyTitle) + policyTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // A blank positive label falls back to the accept string, and the negative label is always
        // the cancel string. The bundle goes along as extra, so the dialog receives the legal
        // documents too.
        showDialog(
            fragmentManager,
            tag,
            if (title.isNullOrBlank()) context.getString(R.string.msp_template_terms_and_conditions_title) else title,
            spannableString,
            positiveButton.ifBlank { context.getString(R.string.msp_terms_and_conditions_dialog_button_accept) },
            context.getString(R.string.msp_button_cancel),
            bundle
        )
    }

    /**
     * Displays the access restricted dialog with a button that opens the deeplink of the given provider
     */
    fun <F> showDeepLinkFallbackDialog(
        providerId: String,
        body: String,
        fragment: F,
        tag: String,
        extra: Bundle?
    ) where F : Fragment, F : ThemeDialogClickListener {
        val context = fragment.requireContext()
        val fragmentManager = fragment.childFragmentManager
        // The button label has providerId formatted into its template, so the user sees which
        // provider the link opens.
        showDialog(
            fragmentManager,
            tag,
            context.getString(R.string.msp_template_access_restricted_dialog_title),
            body,
            String.format(context.getString(R.string.msp_access_restricted_dialog_open_deeplink_button_title), providerId),
            context.getString(R.string.msp_template_generic_cancel),
            extra
        )
    }

    /**
     * Shows a small dialog with the given message and an OK button, using the generic error title if no title is given
     */
    fun showSmallDialog(title: String?, message: String, context: Context, fragmentManager: FragmentManager, tag: String) {
        // A null or blank title falls back to the generic error title, so the header is never left
        // empty.
        val theTitle: String = if (title.isNullOrBlank()) context.getString(R.string.msp_template_generic_error_title)
        else title
        // The dialog has only an OK button, since the negative label and extra are both null.
        ThemeDialogFragment.createInstance(
            theTitle,
            message,
            context.getString(R.string.msp_template_generic_ok),
            null,
            null,
            tag,
            null
        ).show(fragmentManager, tag)
    }

    /**
     * Shows an information dialog
     */
    fun showNormalDialog(
        title: String?,
        body: String,
        positiveButton: String,
        negativeButton: String,
        fragmentManager: FragmentManager,
        tag: String,
        extra: Bundle?
    ) {
        // A null or blank title becomes an empty string, because showDialog requires a non-null
        // title.
        showDialog(fragmentManager, tag, if (title.isNullOrBlank()) "" else title, body, positiveButton, negativeButton, extra)
    }

    fun showDialog(
        fragmentManager: FragmentManager,
        tag: String,
        title: String,
        description: CharSequence,
        positiveButton: String,
        negativeButton: String,
        extra: Bundle?
    ) {
        // The tag goes both into the fragment's arguments and to show, which registers the
        // fragment under it in the manager.
        ThemeDialogFragment.createInstance(
            title,
            description,
            positiveButton,
            negativeButton,
            null,
            tag,
            extra
        ).show(fragmentManager, tag)
    }

    /**
     * Returns an intent that opens fallbackUrl in a dedicated app if one exists, or else opens the
     * store URL.
     */
    fun toDeepLink(context: Context, fallbackUrl: String, storeUrl: String?): Intent {
        val pm = requireNotNull(context.packageManager)

        // This probe URI only finds which packages handle any plain web link.
        val basicVIEWIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"))

        // packages that handle a plain web link, i.e. browsers
        val resolvedApps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, MATCH_ALL also returns matches that a default-only query would leave
            // out.
            pm.queryIntentActivities(basicVIEWIntent, PackageManager.MATCH_ALL)
                .map { it.activityInfo.packageName }
        } else {
            pm.queryIntentActivities(basicVIEWIntent, 0)
                .map { it.activityInfo.packageName }
        }

        val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))

        val deeplinkIntentApps = pm.queryIntentActivities(deeplinkIntent, 0).map { it.activityInfo.packageName }

        // List subtraction drops every package that also handles a plain web link. For example,
        // [browser, providerApp] minus [browser] leaves [providerApp].
        val difference = deeplinkIntentApps - resolvedApps

        return if (difference.isEmpty()) {
            // Only browsers handle the link, so the intent opens the store URL instead, or the fallback URL when none is given.
            Intent(Intent.ACTION_VIEW).also { // no app besides browsers handles the link, fall back to the store URL
                // When storeUrl is null, the fallback URL is used in its place.
                it.data = Uri.parse(storeUrl ?: fallbackUrl)
            }
        } else {
            // If exactly one app is left, the intent is pinned to it so it opens directly. If
            // several are left, the system resolves among them.
            if (difference.size == 1) {
                deeplinkIntent.setPackage(difference.first())
            } else {
                // This assignment replaces any flags the intent already had.
                deeplinkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            deeplinkIntent
        }
    }
}
