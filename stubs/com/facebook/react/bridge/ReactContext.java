/*
 * Stand-in for React Native (com.facebook.react:react-native, served only through npm and not
 * usable here; see DEPENDENCIES.md). A plain stand-in: it runs no JavaScript. It keeps what the
 * app hands it (packages, modules, view managers, the root view's component) so the native side
 * of the bridge runs and can be called as JavaScript would call it.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The context of the bridge; calls to JavaScript modules are recorded, in order, as they would be sent. */
public class ReactContext extends ContextWrapper {
    /** One call to JavaScript: the module, its method and the arguments. */
    public static final class JsCall {
        public final String module;
        public final String method;
        public final List<Object> arguments;

        JsCall(String module, String method, List<Object> arguments) {
            this.module = module;
            this.method = method;
            this.arguments = arguments;
        }
    }

    private final List<JsCall> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            jsCalls.add(new JsCall(jsInterface.getSimpleName(), method.getName(), args == null ? Collections.emptyList() : Arrays.asList(args)));
            return null;
        });
    }

    public List<JsCall> getJsCalls() {
        return new ArrayList<>(jsCalls);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean hasCurrentActivity() {
        return currentActivity != null;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
