/*
 * Full-screen variant of the base dialog. Its click handlers forward to the base class's positive
 * and negative paths, and its builder writes the keys "title", "icon", "content", "positiveText"
 * and "negativeText" that BaseDialogFragment.onCreate reads. The builder also writes
 * "fragmentTag", a key the base fragment does not read.
 */
package com.cynenix.dialogs.internal;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

/** Base of the full-screen dialog: a title, an icon, a text and up to two buttons. */
public abstract class FullscreenBaseDialogFragment extends BaseDialogFragment {

    /**
     * Only forwards, so a tap here follows the same callback-then-dismiss path as any other
     * positive tap.
     */
    public void onFullscreenPositiveClick(final View view) {
        onPositiveClick(view);
    }

    public void onFullscreenNegativeClick(final View view) {
        onNegativeClick(view);
    }

    /** Writes the full-screen dialog's texts into the arguments that the dialog reads. */
    public abstract static class BaseFullscreenBuilder<T extends BaseFullscreenBuilder<T>>
            extends BaseDialogBuilder<T> {

        public BaseFullscreenBuilder(final Context context) {
            super(context);
        }

        /**
         * The cast holds only when a subclass passes itself as T, for example class B extends
         * BaseFullscreenBuilder<B>.
         */
        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T title(final String title) {
            arguments.putCharSequence("title", title);
            return self();
        }

        public T title(@StringRes final int title) {
            // The resource is resolved right away through the builder's context, so the Bundle
            // stores the text itself, with any styling, rather than the id.
            arguments.putCharSequence("title", context.getText(title));
            return self();
        }

        public T icon(final int icon) {
            arguments.putInt("icon", icon);
            return self();
        }

        public T content(final String content) {
            arguments.putCharSequence("content", content);
            return self();
        }

        public T content(@StringRes final int content) {
            arguments.putCharSequence("content", context.getText(content));
            return self();
        }

        /**
         * Only resource ids are accepted for button texts, unlike title and content, which also
         * take a String.
         */
        public T positiveText(@StringRes final int text) {
            arguments.putCharSequence("positiveText", context.getText(text));
            return self();
        }

        public T negativeText(@StringRes final int text) {
            arguments.putCharSequence("negativeText", context.getText(text));
            return self();
        }

        public T tag(final String tag) {
            arguments.putString("fragmentTag", tag);
            return self();
        }
    }
}
