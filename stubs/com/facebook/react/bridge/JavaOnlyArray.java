/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array for JavaScript kept in Java. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    @Override public int size() { return values.size(); }
    @Override public boolean isNull(int index) { return values.get(index) == null; }
    @Override public String getString(int index) { return (String) values.get(index); }
    @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) list.add(Arguments.toJava(value));
        return list;
    }

    @Override public void pushNull() { values.add(null); }
    @Override public void pushBoolean(boolean value) { values.add(value); }
    @Override public void pushDouble(double value) { values.add(value); }
    @Override public void pushInt(int value) { values.add(value); }
    @Override public void pushString(String value) { values.add(value); }
    @Override public void pushMap(ReadableMap value) { values.add(value); }
    @Override public void pushArray(ReadableArray value) { values.add(value); }

    /** Any value as the bridge would pass it (numbers, strings, booleans, maps, arrays). */
    void push(Object value) { values.add(value); }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyArray && values.equals(((JavaOnlyArray) o).values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
