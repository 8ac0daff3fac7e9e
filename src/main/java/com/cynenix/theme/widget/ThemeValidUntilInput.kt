/*
 * Compound view for a two-part entry typed as MM/YY: it inflates its layout, reads headline and
 * hint from XML attributes and reformats each edit through a TextWatcher. onTextChanged records
 * where the cursor should land. afterTextChanged then fixes where the slash goes, mirrors the text
 * into a placeholder, shows the rest of the hint, rewrites the field only if the text changed,
 * notifies changeListener and clears any error. getMonth and getYear read fixed positions of that
 * formatted text.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.cynenix.theme.R

import kotlinx.android.synthetic.main.theme_valid_until_input.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ThemeValidUntilInput constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    var headlineText: String? = null
        set(value) {
            field = value
            textInputWrapper.hint = value
        }

    var changeListener: (() -> Unit)? = null

    /**
     * format "MM/YY"
     */
    var hintText: String? = null
        set(value) {
            // afterTextChanged cuts the hint with substring(length, 5), so the hint must be
            // exactly five characters with the slash where the formatter puts it.
            if (value != null && value.length != 5) throw IllegalArgumentException("The format needs 5 chars. E.g. MM/YY")
            if (value != null && value.get(2).toString() != "/") throw IllegalArgumentException("The format needs a slash at position 2. E.g. MM/YY")
            field = value
            placeHolderHint.text = value
        }

    private val dateFormatter = SimpleDateFormat("MM/yy", Locale.getDefault())

    private val textWatcher = object : TextWatcher {
        private var cursorPos = -1

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Example: typing one char at start 2 in "12" gives 2 + 1 + 1 = 4, which leaves the
            // cursor after the slash in "12/3"; deleting at start 3 moves it back to 2, before the
            // slash.
            cursorPos = when {
                // adding typed chars, skipping the "/" char
                (count > 0 && start + count > 2) -> start + count + 1
                (count > 0) -> start + count
                // deleting chars - including the "/" char
                (start == 3) -> start - 1
                else -> start
            }
        }

        override fun afterTextChanged(editable: Editable) {
            val input = editable.toString()

            // The first slash is kept only at index 2 and not as the last char, so "12/" becomes
            // "12" and backspace can pass over it, and "1/2" becomes "12"; five slashless chars
            // are cut to four.
            val removedSlashesInput =
                    if (input.indexOf("/") > -1 && !(input.indexOf("/") == 2 && input.indexOf("/") != input.lastIndex)) {
                        input.replace("/", "")
                    } else if (input.indexOf("/") == -1 && input.length == 5) {
                        input.substring(0, 4)
                    } else {
                        input
                    }

            // A slash is put back after the first two chars once more than two remain, so "123"
            // becomes "12/3".
            val setSlashesInput =
                    if (removedSlashesInput.indexOf("/") != -1 || removedSlashesInput.length <= 2) {
                        removedSlashesInput
                    } else {
                        val startString = removedSlashesInput.substring(0, 2)
                        val endString = removedSlashesInput.substring(2, removedSlashesInput.length)
                        "${startString}/${endString}"
                    }

            val changedInput = setSlashesInput != input
            // Copied before setText, because setText runs the watcher again and onTextChanged
            // would overwrite the field; on that second pass the text is already formatted,
            // changedInput is false and the recursion stops.
            val cursorPos = this.cursorPos

            placeHolder.text = setSlashesInput
            // Shows the hint chars not yet covered, e.g. "12/" with hint "MM/YY" leaves "YY".
            placeHolderHint.text = hintText?.substring(setSlashesInput.length, 5)

            if (changedInput) {
                textInput.setText(setSlashesInput)
                // minOf keeps the selection inside the new text, e.g. a cursor of 4 in "12/"
                // becomes 3.
                textInput.setSelection(minOf(cursorPos, setSlashesInput.length))
            }

            changeListener?.invoke()

            textInputWrapper.error = null
        }
    }

    init {
        LinearLayout.inflate(context, R.layout.theme_valid_until_input, this)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.ThemeValidUntilInput, 0, 0)
            headlineText = a.getString(R.styleable.ThemeValidUntilInput_theme_headline)
            hintText = a.getString(R.styleable.ThemeValidUntilInput_theme_hint)
            a.recycle()

        }
        textInput.setOnFocusChangeListener { view, hasFocus -> placeHolderHint.visibility = if (hasFocus) View.VISIBLE else View.GONE }

        textInput.addTextChangedListener(textWatcher)
    }

    fun getMonth(): Int? = textInput.text.toString().let { if (it.length >= 2) it.substring(0, 2).toInt() else null }

    /**
     * The two year digits are read as an offset from 2000, so "42" yields 2042.
     */
    fun getYear(): Int? = textInput.text.toString().let { if (it.length >= 5) (it.substring(3, 5).toInt() + 2000) else null }

    /**
     * The "MM/yy" pattern matches the positions getMonth and getYear read, and the new text still
     * passes through the watcher.
     */
    fun setDate(date: Date) {
        textInput.setText(dateFormatter.format(date))
    }

    fun setError(error: String) {
        textInputWrapper.error = error
    }
}
