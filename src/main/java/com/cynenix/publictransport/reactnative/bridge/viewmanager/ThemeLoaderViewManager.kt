/*
 * Exposes the theme loader to React Native as "LoadingIndicator", with a "visible" prop that shows
 * or hides it. Each instance is built directly from the React context.
 */
package com.cynenix.publictransport.reactnative.bridge.viewmanager

import android.view.View

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.cynenix.theme.widget.ThemeLoader

class ThemeLoaderViewManager() : SimpleViewManager<ThemeLoader>() {

    override fun getName(): String {
        return "LoadingIndicator"
    }

    @ReactProp(name = "visible")
    fun setVisibility(loader: ThemeLoader, visible: Boolean) {
        val visibility = if (visible) {
            View.VISIBLE
        } else {
            // Hidden loaders use GONE rather than INVISIBLE, so they take no layout space.
            View.GONE
        }
        loader.setVisibility(visibility)

    }

    override fun createViewInstance(reactContext: ThemedReactContext): ThemeLoader {
        return ThemeLoader(reactContext)
    }
}
