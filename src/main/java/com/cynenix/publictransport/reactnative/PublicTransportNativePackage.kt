/*
 * Registers the app's native modules and view managers with React Native. The constructor stores
 * one argument bundle for each module and for two of the view managers. When React Native calls
 * createNativeModules and createViewManagers with its application context, those calls build the
 * components from the stored bundles. Nothing is built before React Native asks for it.
 */
package com.cynenix.publictransport.reactnative

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportEventEmitterModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportNativeModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportNetworkModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportPersistenceModule
import com.cynenix.publictransport.reactnative.bridge.nativemodule.PublicTransportUserModule
import com.cynenix.publictransport.reactnative.bridge.viewmanager.PaymentProfileSelectorManager
import com.cynenix.publictransport.reactnative.bridge.viewmanager.ThemeButtonLoaderViewManager
import com.cynenix.publictransport.reactnative.bridge.viewmanager.ThemeLoaderViewManager

/**
 * Each Args value is kept as a property and passed unchanged to its matching component, so every
 * create call builds new instances that share these same Args objects.
 */
class PublicTransportNativePackage(
    val publicTransportNativeModuleArgs: PublicTransportNativeModule.PublicTransportNativeModuleArgs,
    val publicTransportUserModuleArgs: PublicTransportUserModule.PublicTransportUserModuleArgs,
    val publicTransportNetworkModuleArgs: PublicTransportNetworkModule.PublicTransportNetworkModuleArgs,
    val publicTransportPersistenceModuleArgs: PublicTransportPersistenceModule.PublicTransportPersistenceModuleArgs,
    val publicTransportEventEmitterModuleArgs: PublicTransportEventEmitterModule.PublicTransportEventEmitterModuleArgs,
    val paymentProfileSelectorManagerArgs: PaymentProfileSelectorManager.PaymentProfileSelectorManagerArgs,
    val themeButtonLoaderViewManagerArgs: ThemeButtonLoaderViewManager.ThemeButtonLoaderViewManagerArgs
) : ReactPackage {

    /**
     * Every native module gets the context React Native supplies together with its own Args; the
     * five modules are returned in the mutable list the interface requires.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
        mutableListOf(
            PublicTransportNativeModule(reactContext, publicTransportNativeModuleArgs),
            PublicTransportUserModule(reactContext, publicTransportUserModuleArgs),
            PublicTransportNetworkModule(reactContext, publicTransportNetworkModuleArgs),
            PublicTransportPersistenceModule(reactContext, publicTransportPersistenceModuleArgs),
            PublicTransportEventEmitterModule(reactContext, publicTransportEventEmitterModuleArgs)
        )

    /**
     * ThemeLoaderViewManager is built with no arguments, and the other two view managers get only
     * their Args, without the React context.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<out View, out ReactShadowNode<*>>> =
        mutableListOf(
            ThemeButtonLoaderViewManager(themeButtonLoaderViewManagerArgs),
            PaymentProfileSelectorManager(paymentProfileSelectorManagerArgs),
            ThemeLoaderViewManager()
        )
}
