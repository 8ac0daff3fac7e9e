/*
 * A dialog fragment that shows a title, a message and up to two buttons, all read from an
 * arguments bundle filled by dialogInstance. onViewCreated reads those arguments, hides any
 * element whose text is blank, and wires each button to dismiss the dialog and then notify the
 * listener with the stored tag. The primary button also passes the extra bundle. The listener is
 * set by dialogInstance, or in onAttach when the host context implements the callback interface.
 */
package com.cynenix.publictransport.reactnative.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import com.cynenix.publictransport.R
import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.ThemeButton

class ReactNativeDialogFragment : DialogFragment() {

    /**
     * Each callback receives the tag stored in the arguments, or null when none was given.
     */
    interface DialogClickListener {
        fun onPrimaryClick(tag: String?, extra: Bundle?)
        fun onSecondaryClick(tag: String?)
        fun onDialogCancel(tag: String?)
    }

    /**
     * The listener is not stored in the arguments bundle. A fragment that the system recreates
     * therefore gets a listener again only when its host context implements the interface.
     */
    var dialogClickListener: DialogClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A context that implements the interface replaces any listener set earlier by
        // dialogInstance.
        if (context is DialogClickListener) {
            dialogClickListener = context
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Passes the "tag" argument, as the button callbacks do.
        // Cancel fires on back press or an outside touch, not on the dismiss() calls below.
        dialogClickListener?.onDialogCancel(arguments?.getString("tag"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.run {
            this.setBackgroundDrawable(
                requireContext().getDrawableCompat(
                    R.drawable.theme_dialog_background
                )
            )
        }

        // Removes the window's title area, so only the inflated layout is shown.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.publictransport_react_native_dialog_fragment, container,
            false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleText = arguments?.getString("titleText")
        val messageText = arguments?.getCharSequence("messageText")
        val primaryButtonText = arguments?.getString("primaryButtonText")
        val secondaryButtonText = arguments?.getString("secondaryButtonText")
        val tag = arguments?.getString("tag")
        val extra = arguments?.getBundle("extra")

        requireView().findViewById<TextView>(R.id.title).text = titleText
        // LinkMovementMethod makes links in the message clickable. The message is read as a
        // CharSequence, so spans such as links survive the trip through the bundle.
        requireView().findViewById<TextView>(R.id.message).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.message).text = messageText
        requireView().findViewById<ThemeButton>(R.id.primaryButton).text = primaryButtonText
        requireView().findViewById<ThemeButton>(R.id.secondaryButton).text = secondaryButtonText

        requireView().findViewById<ThemeButton>(R.id.primaryButton).requestFocus()

        // Each element is shown only when its text is non-null and not blank, so passing null
        // secondary text gives a one-button dialog.
        requireView().findViewById<TextView>(R.id.title).isVisible = !titleText.isNullOrBlank()

        requireView().findViewById<TextView>(R.id.message).isVisible = !messageText.isNullOrBlank()
        requireView().findViewById<ThemeButton>(R.id.primaryButton).isVisible =
            !primaryButtonText.isNullOrBlank()
        requireView().findViewById<ThemeButton>(R.id.secondaryButton).isVisible =
            !secondaryButtonText.isNullOrBlank()

        requireView().findViewById<ThemeButton>(R.id.primaryButton).setOnClickListener {
            // The dialog is dismissed before the listener is called, and only the primary callback
            // receives the extra bundle.
            dismiss()
            dialogClickListener?.onPrimaryClick(tag, extra)
        }
        requireView().findViewById<ThemeButton>(R.id.secondaryButton).setOnClickListener {
            dismiss()
            dialogClickListener?.onSecondaryClick(tag)
        }
    }

    companion object {
        /**
         * A dialog with the given texts whose button clicks and cancel go to [listener], with
         * [tag] and [extra] handed back.
         */
        fun dialogInstance(
            title: String?,
            message: CharSequence?,
            primaryButtonText: String?,
            secondaryButtonText: String?,
            extra: Bundle?,
            tag: String?,
            listener: DialogClickListener?
        ) = ReactNativeDialogFragment().apply {
            // These keys are the ones read back in onViewCreated and onCancel, so renaming one
            // side alone loses that value.
            arguments = Bundle().apply {
                putString("titleText", title)
                putCharSequence("messageText", message)
                putString("primaryButtonText", primaryButtonText)
                putString("secondaryButtonText", secondaryButtonText)
                putString("tag", tag)
                putBundle("extra", extra)
            }
            dialogClickListener = listener
        }
    }
}
