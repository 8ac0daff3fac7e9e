/*
 * Hosts a React Native application inside an Activity, driven by the Android lifecycle. On create
 * it copies the component's bundle stream into applicationFile and picks a bundle loader: the
 * development server with a file cache in debug, otherwise that file. It then picks a JavaScript
 * executor, trying JSC before Hermes, builds the ReactInstanceManager and starts the named module
 * on the root view. Later callbacks forward pause, resume and destroy to that manager. Back
 * presses go to React first and end the activity if React does not handle them. The manager is set
 * only in onCreate, so that callback must run before any other.
 */
package com.cynenix.reactnative

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.infer.annotation.Assertions
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.common.LifecycleState
import com.facebook.react.jscexecutor.JSCExecutorFactory
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.uimanager.UIImplementationProvider
import com.facebook.soloader.SoLoader
import java.io.ByteArrayOutputStream
import kotlin.math.max

/**
 * Register this on a lifecycle so its callbacks fire, with onCreate first.
 */
class ReactNativeRenderer(
        val activity: Activity,
        val component: ReactComponent,
        private val initialProperties: Bundle? = null
) : DefaultLifecycleObserver, DefaultHardwareBackBtnHandler {

    /**
     * Touching this before onCreate has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var reactInstanceManager: ReactInstanceManager

    /**
     * React calls this when the JavaScript side does not consume a back press.
     */
    override fun invokeDefaultOnBackPressed() {
        activity.finish()
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Starting as RESUMED is why the activity must be present, as the assertion below states.
        val initialLifecycleState = LifecycleState.RESUMED

        val file = component.applicationFile
        // Opening the stream truncates any earlier copy of the bundle.
        val outputStream = file.outputStream()
        var inputStream = component.assetInputStream

        // The initial capacity is at least DEFAULT_BUFFER_SIZE (8192), so a stream reporting 0
        // available bytes still starts with an 8192-byte buffer.
        val tempBuffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, inputStream.available()))
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var bytesRead = inputStream.read(buffer)

        // read returns -1 at end of stream, which ends the loop, so an empty asset yields an empty
        // file.
        while (bytesRead >= 0) {
            tempBuffer.write(buffer, 0, bytesRead)
            bytesRead = inputStream.read(buffer)
        }

        val bytes = tempBuffer.toByteArray()
        outputStream.write(bytes)
        // The component's stream is consumed and closed here, so it serves one onCreate only.
        component.assetInputStream.close()
        outputStream.flush()
        outputStream.close()

        val packageList = mutableListOf<ReactPackage>().apply {
            addAll(component.packages)
        }
        val application: Application = activity.application
        val applicationFile = file.absolutePath

        Assertions.assertNotNull(application, "Application property has not been set with this builder")
        Assertions.assertNotNull(activity, "Activity needs to be set if initial lifecycle state is resumed")

        var useDeveloperSupport = component.debug
        val jsExecutorFactory: JavaScriptExecutorFactory
        var jsBundleLoader: JSBundleLoader?
        var legacyBundlePrefix: String? = null

        if (useDeveloperSupport) {
            // In debug mode the bundle comes from component.url and is cached at the copied file's
            // path.
            jsBundleLoader = JSBundleLoader.createCachedBundleFromNetworkLoader(component.url, applicationFile)
        } else {

            if (applicationFile.startsWith("assets://")) {
                // if JS bundle is shipped with assets, don't use JSBundleLoader. Use legacy bundle prefix.
                legacyBundlePrefix = applicationFile
                jsBundleLoader = null
            } else {
                jsBundleLoader = JSBundleLoader.createFileLoader(applicationFile)
                legacyBundlePrefix = null
            }
        }

        Assertions.assertCondition(
                useDeveloperSupport || legacyBundlePrefix != null || jsBundleLoader != null,
                "JS Bundle File or Asset URL has to be provided when dev support is disabled"
        )
        Assertions.assertCondition(
                component.mainModulePath != null || legacyBundlePrefix != null || jsBundleLoader != null,
                "Either MainModulePath or JS Bundle File needs to be provided"
        )

        val packageName = application.packageName
        val deviceName =
                if (Build.FINGERPRINT.contains("vbox")) {
                    Build.MODEL /* use just model name for emulator builds */
                } else {
                    Build.MODEL + " - " + Build.VERSION.RELEASE + " - " + "API " + Build.VERSION.SDK_INT
                }

        val applicationContext = application.applicationContext
        // SoLoader must be initialised before loadLibrary. If JSC fails to link, Hermes is tried.
        // If Hermes also fails, its trace is printed and the original JSC error is rethrown.
        jsExecutorFactory = try {
            // loading the JSC executor throws an UnsatisfiedLinkError if its native library is missing
            SoLoader.init(applicationContext, false)
            SoLoader.loadLibrary("jscexecutor")
            JSCExecutorFactory(packageName, deviceName)
        } catch (e: UnsatisfiedLinkError) {
            // this link error is rethrown instead of falling back
            if (e.message!!.contains("__cxa_bad_typeid")) {
                throw e
            }
            try {
                // fall back on Hermes
                HermesExecutorFactory()
            } catch (e1: UnsatisfiedLinkError) {
                e1.printStackTrace()
                throw e
            }
        }

        /* use Assets Loader only if jsBundleLoader is not already set to something, e.g.
         createFileLoader or createCachedBundleFromNetworkLoader, and only if legacyBundlePrefix is
         not null. */
        if (jsBundleLoader == null && legacyBundlePrefix != null) {
            jsBundleLoader = JSBundleLoader.createAssetLoader(
                    application,
                    legacyBundlePrefix,
                    false
            )
        }

        Assertions.assertNotNull(initialLifecycleState, "Initial lifecycle state was not set")

        // The arguments are positional, so every null and literal fills a specific constructor
        // parameter. Reordering or dropping one shifts all later arguments.
        reactInstanceManager = ReactInstanceManager(
                // Context
                application,
                // Activity
                activity,
                null,
                // JavaScriptExecutorFactory
                jsExecutorFactory,
                // JSBundleLoader
                jsBundleLoader,
                // String
                component.mainModulePath,
                // List<ReactPackage>
                packageList,
                // boolean
                useDeveloperSupport,
                null,
                // LifecycleState
                initialLifecycleState,
                // UIImplementationProvider
                UIImplementationProvider(),
                null,
                null,
                false,
                null,
                1,
                -1,
                null,
                null
        )

        // This needs the manager built above and starts moduleName with initialProperties as its
        // props.
        component.rootView.startReactApplication(
                reactInstanceManager,
                component.moduleName,
                initialProperties
        )

    }

    /**
     * Back goes to the React application first; it falls back to invokeDefaultOnBackPressed.
     */
    fun onBackPressed() = reactInstanceManager.onBackPressed()

    /**
     * The host is destroyed and the view unmounted before the manager itself is torn down.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        reactInstanceManager.onHostDestroy(activity)
        component.rootView.unmountReactApplication()
        reactInstanceManager.destroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        reactInstanceManager.onHostPause(activity)
    }

    /**
     * Passing this as the back handler is what routes unhandled back presses to
     * invokeDefaultOnBackPressed.
     */
    override fun onResume(owner: LifecycleOwner) {
        reactInstanceManager.onHostResume(activity, this)
    }
}
