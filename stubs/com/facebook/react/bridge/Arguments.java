/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/** Makes the maps and arrays handed to JavaScript from Java values. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        if (map == null) return result;
        for (Map.Entry<String, ?> entry : map.entrySet()) put(result, entry.getKey(), entry.getValue());
        return result;
    }

    public static WritableArray fromJavaArgs(Object[] args) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object arg : args) result.push(fromJava(arg));
        return result;
    }

    private static void put(JavaOnlyMap map, String key, Object value) {
        Object converted = fromJava(value);
        if (converted == null) map.putNull(key);
        else if (converted instanceof Boolean) map.putBoolean(key, (Boolean) converted);
        else if (converted instanceof Number) map.putDouble(key, ((Number) converted).doubleValue());
        else if (converted instanceof String) map.putString(key, (String) converted);
        else if (converted instanceof ReadableMap) map.putMap(key, (ReadableMap) converted);
        else map.putArray(key, (ReadableArray) converted);
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof ReadableMap || value instanceof ReadableArray) return value;
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map) return makeNativeMap((Map<String, ?>) value);
        if (value instanceof List) return fromJavaArgs(((List<?>) value).toArray());
        if (value instanceof Object[]) return fromJavaArgs((Object[]) value);
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }
}
