/*
 * Forwards only afterTextChanged to a callback, passing the watched EditText with its Editable;
 * the other two hooks are empty.
 */
package com.cynenix.theme

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watch for changes to text in a [EditText]
 */
class AfterTextChangeWatcher(
        private val editText: EditText,
        private val callback: (EditText, Editable) -> Unit) : TextWatcher  {

    /**
     * Changing the Editable inside the callback triggers this watcher again, so the callback must
     * guard against loops.
     */
    override fun afterTextChanged(editable: Editable) {
        callback.invoke(editText, editable)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // Intentionally blank
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Intentionally blank
    }
}
