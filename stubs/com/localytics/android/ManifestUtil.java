/*
 * Stand-in for the Localytics SDK's manifest checks (com.localytics.android, not served here):
 * whether the app's manifest declares a service class, or a subclass of it.
 */
package com.localytics.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public final class ManifestUtil {

    private ManifestUtil() {
    }

    public static boolean isServiceInManifest(Context context, String className, Logger logger) {
        for (ServiceInfo service : declaredServices(context, logger)) {
            if (className.equals(service.name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceSubclassedInManifest(Context context, String className, Logger logger) {
        for (ServiceInfo service : declaredServices(context, logger)) {
            try {
                for (Class<?> type = Class.forName(service.name); type != null; type = type.getSuperclass()) {
                    if (className.equals(type.getCanonicalName())) {
                        return true;
                    }
                }
            } catch (ClassNotFoundException e) {
                logger.log(Logger.LogLevel.DEBUG, "Service class not found: " + service.name);
            }
        }
        return false;
    }

    private static ServiceInfo[] declaredServices(Context context, Logger logger) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                return info.services;
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.log(Logger.LogLevel.ERROR, "Package not found", e);
        }
        return new ServiceInfo[0];
    }
}
