/*
 * Re-sets a TextView's text and hint after inflation by resolving the string resources referenced
 * in its layout attributes through the view context's Resources. This reads the displayed strings
 * again at that point. TranslationInterceptor picks it for any TextView instance, including
 * subclasses such as Button and EditText.
 */
package com.phrase.android.sdk.transformer;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class TextViewTransformer implements ViewTransformer {
    @Override
    public View transform(View view, AttributeSet attrs) {
        // Null or non-TextView views return unchanged; otherwise attrs must be non-null.
        if (view == null || !TextView.class.isInstance(view)) {
            return view;
        }
        Resources resources = view.getContext().getResources();
        for (int ei = 0; ei < attrs.getAttributeCount(); ei++) {
            String attributeName = attrs.getAttributeName(ei);
            switch (attributeName) {
                case "text":
                case "android:text":
                    String attributeValue = attrs.getAttributeValue(ei);
                    // A literal value such as "Hello" fails the "@" check and keeps the inflated
                    // text; only resource references are resolved again.
                    if (attributeValue == null || !attributeValue.startsWith("@")) {
                        break;
                    }
                    try {
                        ((TextView) view).setText(resources.getText(attrs.getAttributeResourceValue(ei, 0)));
                    } catch (Resources.NotFoundException e) {
                        Log.w("Phrase OTA", "Resource missing for: " + attributeValue);
                    }
                    break;
                case "hint":
                case "android:hint":
                    String hintValue = attrs.getAttributeValue(ei);
                    if (hintValue == null || !hintValue.startsWith("@")) {
                        break;
                    }
                    try {
                        ((TextView) view).setHint(resources.getText(attrs.getAttributeResourceValue(ei, 0)));
                    } catch (Resources.NotFoundException e) {
                        Log.w("Phrase OTA", "Resource missing for: " + hintValue);
                    }
                    break;
            }
        }
        return view;
    }
}
