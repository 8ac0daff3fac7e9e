/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.bridge;

import android.app.Activity;

/** A native module that knows the bridge context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext == null ? null : reactContext.getCurrentActivity();
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
