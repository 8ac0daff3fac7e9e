/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes the native views of one JavaScript component and sets their properties through its
 * @ReactProp setters.
 */
public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Sets each property as JavaScript would, by the name in its setter's @ReactProp. */
    public void updateProperties(T view, Map<String, Object> properties) {
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Method setter = setter(property.getKey());
            if (setter == null) throw new IllegalArgumentException(getName() + " has no property " + property.getKey());
            try {
                setter.invoke(this, view, property.getValue());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not set " + property.getKey(), e);
            }
        }
    }

    private Method setter(String name) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name)) return method;
        }
        return null;
    }

    public void onDropViewInstance(T view) {
    }
}
