/*
 * Reads three system-wide settings from the Android global settings store and returns them as a
 * JSON object for a request's device data.
 */
package com.cardinalcommerce.shared.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The device settings that go into the device data of a 3-D Secure request.
 */
public class SettingsStore2 implements Serializable {
    /**
     * Transient, so the context is left out when the object is serialized.
     */
    private final transient Context context;

    public SettingsStore2(Context context) {
        this.context = context;
    }

    /**
     * Each value is an int, and 0 stands in when the setting is unset; with ADB turned on and the
     * other two off, the result is {"AdbEnabled":1,"AutoTime":0,"DevelopmentSettingsEnabled":0}.
     */
    public JSONObject getSettingsData() throws JSONException {
        ContentResolver resolver = context.getContentResolver();
        JSONObject data = new JSONObject();
        data.put("AdbEnabled", Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0));
        data.put("AutoTime", Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0));
        data.put("DevelopmentSettingsEnabled",
                Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0));
        return data;
    }
}
