/*
 * Contract for updating an inflated view from its layout attributes.
 */
package com.phrase.android.sdk.transformer;

import android.util.AttributeSet;
import android.view.View;

public interface ViewTransformer {

    View transform(View view, AttributeSet attrs);

}
