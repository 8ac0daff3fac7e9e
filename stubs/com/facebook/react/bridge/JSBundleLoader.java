/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.bridge;

import android.content.Context;

/** Where the JavaScript bundle is read from. */
public final class JSBundleLoader {
    public final String sourceUrl;

    private JSBundleLoader(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public static JSBundleLoader createFileLoader(String fileName) {
        return new JSBundleLoader(fileName);
    }

    public static JSBundleLoader createAssetLoader(Context context, String assetUrl, boolean loadSynchronously) {
        return new JSBundleLoader(assetUrl);
    }

    public static JSBundleLoader createCachedBundleFromNetworkLoader(String sourceUrl, String cachedFileLocation) {
        return new JSBundleLoader(sourceUrl);
    }
}
