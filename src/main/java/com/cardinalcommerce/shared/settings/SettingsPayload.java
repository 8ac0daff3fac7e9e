/*
 * Wraps settings data from a store built on the Android context in a JSON object under
 * "SettingsData"; a JSON error is logged, not thrown, so the returned object can lack that key.
 */
package com.cardinalcommerce.shared.settings;

import android.content.Context;

import java.io.Serializable;

import com.cardinalcommerce.shared.cs.utils.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPayload implements Serializable {
    public final DebugLogger logger = DebugLogger.getInstance();
    public final SettingsStore2 settings;

    public SettingsPayload(Context context) {
        this.settings = new SettingsStore2(context);
    }

    public JSONObject toJson() {
        JSONObject deviceInfo = new JSONObject();
        try {
            // putOpt skips a null value, so null settings data also leaves the key out.
            deviceInfo.putOpt("SettingsData", this.settings.getSettingsData());
        } catch (JSONException e) {
            this.logger.logError("DD03 :", e.getLocalizedMessage());
        }
        // Logged even when the put above failed.
        DebugLogger.getInstance().logInfo("DD03", "JSON created");
        return deviceInfo;
    }
}
