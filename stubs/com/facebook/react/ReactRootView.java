/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a React Native component is shown in; the stand-in draws nothing in it. */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;
    private Bundle appProperties;
    private ReactRootViewEventListener eventListener;

    /** Told when the view's React application has its instance. */
    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.moduleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.createReactContext();
        if (eventListener != null) {
            eventListener.onAttachedToReactInstance(this);
        }
    }

    public void setEventListener(ReactRootViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
