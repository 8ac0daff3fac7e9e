/*
 * Does the same re-resolution as the AndroidX variant, for the platform android.widget.Toolbar.
 * Title and subtitle attributes that hold resource references are read again from the view
 * context's Resources and set on the toolbar.
 */
package com.phrase.android.sdk.transformer;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toolbar;

public class ToolbarTransformer implements ViewTransformer {
    @Override
    @TargetApi(21)
    public View transform(View view, AttributeSet attrs) {
        if (view == null || !Toolbar.class.isInstance(view)) {
            return view;
        }
        Resources resources = view.getContext().getResources();
        for (int ei = 0; ei < attrs.getAttributeCount(); ei++) {
            String attributeName = attrs.getAttributeName(ei);
            // Recognised names are "title", "android:title" and "subtitle". Other attributes fall
            // through the switch with no effect.
            switch (attributeName) {
                case "title":
                case "android:title":
                    String attributeValue = attrs.getAttributeValue(ei);
                    if (attributeValue == null || !attributeValue.startsWith("@")) {
                        break;
                    }
                    try {
                        ((Toolbar) view).setTitle(resources.getText(attrs.getAttributeResourceValue(ei, 0)));
                    } catch (Resources.NotFoundException e) {
                        Log.w("Phrase OTA", "Resource missing for: " + attributeValue);
                    }
                    break;
                case "subtitle":
                    String subtitleValue = attrs.getAttributeValue(ei);
                    if (subtitleValue == null || !subtitleValue.startsWith("@")) {
                        break;
                    }
                    try {
                        ((Toolbar) view).setSubtitle(resources.getText(attrs.getAttributeResourceValue(ei, 0)));
                    } catch (Resources.NotFoundException e) {
                        Log.w("Phrase OTA", "Resource missing for: " + subtitleValue);
                    }
                    break;
            }
        }
        return view;
    }
}
