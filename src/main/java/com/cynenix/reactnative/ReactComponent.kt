/*
 * Holds what ReactNativeRenderer needs to run one React Native module: the root view, the bundle
 * source and where to store it, packages and development-server settings.
 */
package com.cynenix.reactnative

import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import java.io.File
import java.io.InputStream

data class ReactComponent(
        val rootView: ReactRootView,
        val assetInputStream: InputStream,
        val applicationFile: File,
        val packages: List<ReactPackage>,
        val moduleName: String,
        val debug: Boolean = false,
        val url: String = "http://localhost:8081/index.bundle?platform=android",
        val mainModulePath: String = "index"
)
