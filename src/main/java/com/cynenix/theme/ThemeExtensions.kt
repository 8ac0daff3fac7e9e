package com.cynenix.theme

import android.text.Editable
import android.view.View
import android.view.ViewParent
import android.widget.EditText
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * A watcher that hands [callback] the field and its text after each change.
 */
fun afterTextChange(editText: EditText, callback: (EditText, Editable) -> Unit) =
    AfterTextChangeWatcher(editText, callback)

/**
 * The nearest ancestor of this view of the given type, or null.
 */
fun <T : View> View.findParent(type: Class<T>): T? {
    var current: ViewParent? = this.parent
    while (current is View) {
        if (type.isInstance(current)) return type.cast(current)
        current = (current as View).parent
    }
    return null
}

/**
 * Plays the animation over and over, starting now.
 */
fun AnimatedVectorDrawableCompat.loopingAnimatedVectorDrawable() {
    registerAnimationCallback(LoopingAnimatedVectorDrawableCallback(this))
    start()
}
