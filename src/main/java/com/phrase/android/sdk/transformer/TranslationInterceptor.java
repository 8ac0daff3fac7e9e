/*
 * Hooks into ViewPump inflation. It lets the chain inflate the view, chooses a transformer by the
 * view's class, applies it in place, and returns the InflateResult unchanged.
 */
package com.phrase.android.sdk.transformer;

import android.widget.TextView;
import android.widget.Toolbar;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public class TranslationInterceptor implements Interceptor {

    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        ViewTransformer viewTransformer = null;
        // The checks are not exclusive, so the last matching one wins. Views of none of these
        // types pass through untouched.
        if (result.view() instanceof TextView) {
            viewTransformer = new TextViewTransformer();
        }
        if (result.view() instanceof Toolbar) {
            viewTransformer = new ToolbarTransformer();
        }
        if (result.view() instanceof androidx.appcompat.widget.Toolbar) {
            viewTransformer = new SupportToolbarTransformer();
        }
        if (viewTransformer != null) {
            viewTransformer.transform(result.view(), result.attrs());
        }
        return result;
    }
}
