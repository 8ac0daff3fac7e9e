/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putArray(String key, ReadableArray value);

    void putMap(String key, ReadableMap value);
}
