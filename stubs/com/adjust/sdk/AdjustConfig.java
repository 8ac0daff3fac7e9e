/*
 * Stand-in for the Adjust SDK's configuration (com.adjust.sdk:adjust-android, not served here):
 * it holds what the app sets.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final Context context;
    public final String appToken;
    public final String environment;
    public LogLevel logLevel = LogLevel.INFO;
    public long[] appSecret;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        this.appSecret = new long[] {secretId, info1, info2, info3, info4};
    }
}
