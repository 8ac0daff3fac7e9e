/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the packages of one React Native instance. Starting it (through a root view) makes the
 * bridge context and its native modules and initialises them; the host activity's lifecycle
 * reaches it through onHost*. Nothing of JavaScript runs.
 */
public class ReactInstanceManager {
    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final JSBundleLoader bundleLoader;
    private final String jsMainModulePath;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private ReactApplicationContext reactContext;
    private final List<ViewManager> viewManagers = new ArrayList<>();

    public ReactInstanceManager(
        Context applicationContext,
        Activity currentActivity,
        DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler,
        JavaScriptExecutorFactory javaScriptExecutorFactory,
        JSBundleLoader bundleLoader,
        String jsMainModulePath,
        List<ReactPackage> packages,
        boolean useDeveloperSupport,
        Object bridgeIdleDebugListener,
        LifecycleState initialLifecycleState,
        UIImplementationProvider uiImplementationProvider,
        Object nativeModuleCallExceptionHandler,
        Object redBoxHandler,
        boolean lazyViewManagersEnabled,
        Object devBundleDownloadListener,
        int minNumShakes,
        int minTimeLeftInFrameForNonBatchedOperationMs,
        Object jsiModulePackage,
        Object customPackagerCommandHandlers
    ) {
        this.applicationContext = applicationContext;
        this.currentActivity = currentActivity;
        this.backBtnHandler = defaultHardwareBackBtnHandler;
        this.bundleLoader = bundleLoader;
        this.jsMainModulePath = jsMainModulePath;
        this.packages = new ArrayList<>(packages);
        this.lifecycleState = initialLifecycleState;
    }

    /** Makes the bridge context and the packages' modules and view managers, once. */
    public synchronized ReactApplicationContext createReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(applicationContext);
            reactContext.onHostActivity(currentActivity);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(reactContext));
                viewManagers.addAll(reactPackage.createViewManagers(reactContext));
            }
            reactContext.setNativeModules(modules);
            for (NativeModule module : modules) module.initialize();
        }
        return reactContext;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public List<ViewManager> getViewManagers() {
        return new ArrayList<>(viewManagers);
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        backBtnHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        if (reactContext != null) reactContext.onHostActivity(activity);
    }

    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
        if (reactContext != null) {
            reactContext.onHostActivity(null);
            for (NativeModule module : reactContext.getNativeModules()) module.onCatalystInstanceDestroy();
        }
    }

    /** Ends the instance: its bridge context and view managers are let go. */
    public void destroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
        reactContext = null;
        viewManagers.clear();
    }

    /** What the back button does when JavaScript does not handle it. */
    public void onBackPressed() {
        if (backBtnHandler != null) backBtnHandler.invokeDefaultOnBackPressed();
    }
}
