/*
 * Shows a styled dialog with an optional title, message and up to three buttons, configured only
 * through its arguments bundle. createInstance packs the texts, a tag and an extra bundle into
 * arguments, and onCreateView reads them back. onCreateView then hides each view whose text is
 * null or blank and wires each button to dismiss and notify the host. The host is the parent
 * fragment if there is one, otherwise the activity. It is notified only if it implements
 * ThemeDialogClickListener.
 */
package com.cynenix.theme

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
import com.cynenix.utils.getDrawableCompat

class ThemeDialogFragment : DialogFragment() {

  companion object {
    @Suppress("LongParameterList")
    fun createInstance(
      titleText: String? = null,
      messageText: CharSequence? = null,
      primaryButtonText: String? = null,
      secondaryButtonText: String? = null,
      ternaryButtonTextKey: String? = null,
      tag: String? = null,
      extra: Bundle? = null
    ) = ThemeDialogFragment().apply {
      // Everything goes into arguments, so a recreated dialog rebuilds from this bundle;
      // ternaryButtonTextKey is stored under the ternaryButtonText key that onCreateView reads.
      arguments = Bundle().apply {
        putString("tag", tag)
        putString("titleText", titleText)
        putCharSequence("messageText", messageText)
        putString("primaryButtonText", primaryButtonText)
        putString("secondaryButtonText", secondaryButtonText)
        putString("ternaryButtonText", ternaryButtonTextKey)
        // extra is passed back to the host only through onPrimaryClick.
        putBundle("extra", extra)
      }
    }
  }

  /**
   * A cancel is reported with the tag argument, falling back to the fragment's own tag when none
   * was passed.
   */
  override fun onCancel(dialog: DialogInterface) {
    ((parentFragment ?: activity) as? ThemeDialogClickListener)?.onDialogCancel(arguments?.getString("tag") ?: tag)
  }

  @Suppress("LongMethod")
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    val titleText = arguments?.getString("titleText")
    val messageText = arguments?.getCharSequence("messageText")
    val primaryButtonText = arguments?.getString("primaryButtonText")
    val secondaryButtonText = arguments?.getString("secondaryButtonText")
    val ternaryButtonText = arguments?.getString("ternaryButtonText")
    // The same fallback as onCancel applies: an explicit tag argument wins over the fragment tag.
    val tag = arguments?.getString("tag") ?: tag
    val extra = arguments?.getBundle("extra")

    dialog?.window?.setBackgroundDrawable(
      requireContext().getDrawableCompat(R.drawable.theme_dialog_background)
    )

    // This is requested before the view is returned, because window features must be set before
    // the dialog's content is added.
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

    return inflater.inflate(R.layout.theme_fragment_dialog, container, false).apply {
      findViewById<TextView>(R.id.title).text = titleText
      findViewById<TextView>(R.id.message).apply {
        // Lets links inside a spanned message be tapped.
        movementMethod = LinkMovementMethod.getInstance()
        text = messageText
      }

      findViewById<ThemeButton>(R.id.primaryButton).text = primaryButtonText
      findViewById<ThemeButton>(R.id.secondaryButton).text = secondaryButtonText
      findViewById<ThemeButton>(R.id.ternaryButton).text = ternaryButtonText

      findViewById<ThemeButton>(R.id.primaryButton).requestFocus()

      // Each element shows only with non-blank text, so the caller decides how many buttons appear
      // by which texts it passes.
      findViewById<TextView>(R.id.title).isVisible = titleText.isNullOrBlank().not()
      findViewById<TextView>(R.id.message).isVisible = messageText.isNullOrBlank().not()
      findViewById<ThemeButton>(R.id.primaryButton).isVisible = primaryButtonText.isNullOrBlank().not()
      findViewById<ThemeButton>(R.id.secondaryButton).isVisible = secondaryButtonText.isNullOrBlank().not()
      findViewById<ThemeButton>(R.id.ternaryButton).isVisible = ternaryButtonText.isNullOrBlank().not()

      // Each button dismisses first, then calls the host; if the host lacks the listener, a click
      // only closes the dialog.
      findViewById<ThemeButton>(R.id.primaryButton).setOnClickListener {
        dismiss()
        ((parentFragment ?: activity) as? ThemeDialogClickListener)?.onPrimaryClick(tag, extra)
      }

      findViewById<ThemeButton>(R.id.secondaryButton).setOnClickListener {
        dismiss()
        ((parentFragment ?: activity) as? ThemeDialogClickListener)?.onSecondaryClick(tag)
      }

      findViewById<ThemeButton>(R.id.ternaryButton).setOnClickListener {
        dismiss()
        ((parentFragment ?: activity) as? ThemeDialogClickListener)?.onTernaryClick(tag)
      }
    }
  }

  /**
   * These lifecycle overrides only delegate to the superclass.
   */
  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
  }
}
