/*
 * Three helpers each pass a fixed set of string resources to showDialog. showDialog resolves the
 * strings against the context and shows a ThemeDialogFragment in the fragment's child
 * FragmentManager. The generic bounds require the caller to be both a Fragment and a
 * ThemeDialogClickListener. This keeps the dialog's host able to receive its button clicks.
 */
package com.cynenix.msp.screens.prerequisites

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cynenix.msp.R
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment

/**
 * The dialogs that ask for what a booking needs first: a payment method, a complete profile, a PIN.
 */
object Prerequisites {

@JvmStatic
fun <F> showCreatePaymentDialog(fragment: F, tag: String) where F : Fragment, F : ThemeDialogClickListener {
    // requireContext throws IllegalStateException if the fragment is not attached, so these
    // helpers must only be called while it is attached.
    showDialog(fragment.requireContext(),
            fragment.childFragmentManager,
            tag,
            R.string.book_paymentprofile_check_title,
            R.string.book_paymentprofile_check_description,
            R.string.book_paymentprofile_check_button_create,
            R.string.book_paymentprofile_check_button_cancel)
}

@JvmStatic
fun <F> showFulfillUserDialog(fragment: F, tag: String) where F : Fragment, F : ThemeDialogClickListener {
    showDialog(fragment.requireContext(),
            fragment.childFragmentManager,
            tag,
            R.string.book_user_check_title,
            R.string.book_user_check_description,
            R.string.book_user_check_button_add,
            R.string.book_user_check_button_cancel)
}

@JvmStatic
fun <F> showPinCreationInfoDialog(fragment: F, tag: String) where F : Fragment, F : ThemeDialogClickListener {
    showDialog(fragment.requireContext(),
            fragment.childFragmentManager,
            tag,
            R.string.book_pin_check_title,
            R.string.book_pin_check_description,
            R.string.book_pin_check_button_yes,
            R.string.book_pin_check_button_cancel)
}

/**
 * title, content, posBtn and negBtn are string resource ids, not text, and each is resolved with
 * getString before the dialog is built.
 */
@JvmStatic
fun showDialog(context: Context,
               fm: FragmentManager,
               tag: String,
               title: Int,
               content: Int,
               posBtn: Int,
               negBtn: Int) {

    // The same tag goes into the dialog instance and into show(), where it becomes the
    // FragmentManager tag, so findFragmentByTag(tag) on fm can find the shown dialog.
    ThemeDialogFragment.createInstance(context.getString(title),
            context.getString(content),
            context.getString(posBtn),
            context.getString(negBtn),
            null,
            tag)
            .show(fm, tag)
}
}
