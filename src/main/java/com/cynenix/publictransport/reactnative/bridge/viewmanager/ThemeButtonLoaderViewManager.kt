/*
 * Exposes a loading-capable button to React Native under the name "Button", mapping its "state"
 * and "title" props onto the native view. Each instance is inflated from a layout and then bound
 * to the lifecycle owner passed in through the args. That owner must therefore be non-null before
 * React creates any view.
 */
package com.cynenix.publictransport.reactnative.bridge.viewmanager

import android.annotation.SuppressLint
import android.view.LayoutInflater

import androidx.lifecycle.LifecycleOwner

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.cynenix.publictransport.R
import com.cynenix.publictransport.reactnative.widget.ReactNativeThemeButtonLoader

import java.util.Locale

class ThemeButtonLoaderViewManager(
    args: ThemeButtonLoaderViewManagerArgs
) : SimpleViewManager<ReactNativeThemeButtonLoader>() {

    data class ThemeButtonLoaderViewManagerArgs(
        val lifecycleOwner: LifecycleOwner?
    )

    enum class State {
        NORMAL, LOADING, DISABLED
    }

    val lifecycleOwner = args.lifecycleOwner

    override fun getName(): String {
        return "Button"
    }

    @ReactProp(name = "state")
    fun setButtonState(button: ReactNativeThemeButtonLoader, state: String) {
        // The prop string is upper-cased with the root locale before lookup, so "loading" maps to
        // LOADING. A string that matches no constant makes valueOf throw IllegalArgumentException.
        when (State.valueOf(state.uppercase(Locale.ROOT))) {
            State.NORMAL -> {
                button.loading = false
                button.isEnabled = true
            }
            State.LOADING -> {
                // LOADING shows progress and also disables the button, so taps are ignored while
                // it loads.
                button.loading = true
                button.isEnabled = false
            }
            State.DISABLED -> {
                button.isEnabled = false
                button.loading = false
            }
        }
        button.requestLayout()
    }

    @ReactProp(name = "title")
    fun setButtonText(button: ReactNativeThemeButtonLoader, title: String) {
        button.text = title
    }

    @SuppressLint("InflateParams")
    override fun createViewInstance(reactContext: ThemedReactContext): ReactNativeThemeButtonLoader {
        val result = LayoutInflater.from(reactContext).inflate(
            R.layout.publictransport_reactnative_buy_button,
            null
        ) as ReactNativeThemeButtonLoader
        // requireNotNull throws IllegalArgumentException when the manager was built with a null
        // lifecycle owner.
        result.bindProgressButton(requireNotNull(lifecycleOwner))
        return result
    }
}
