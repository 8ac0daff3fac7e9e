package com.localytics.android;

import android.content.Context;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;

/**
 * Records once, at class load, which optional libraries are on the classpath. The rest of the SDK
 * checks these flags before touching those libraries, so an app built without one of them does not
 * hit class-loading errors.
 */
public class PlayServicesUtils {

    public static final boolean GCM_IN_CLASSPATH;
    public static final boolean FCM_IN_CLASSPATH;
    public static final boolean LOCATION_IN_CLASSPATH;
    public static final boolean ADVERTISING_IN_CLASSPATH;
    public static final boolean ATTRIBUTION_IN_CLASSPATH;

    static {
        // This one variable is reused by every probe. Each try/catch sets it in both branches, so
        // one probe's result never carries into the next.
        boolean installedCheck = false;

        try {
            Class.forName("com.google.android.gms.gcm.GcmNetworkManager");
            installedCheck = true;
        } catch (Throwable e) {
            installedCheck = false;
        }
        GCM_IN_CLASSPATH = installedCheck;

        try {
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            installedCheck = true;
        } catch (Throwable e) {
            installedCheck = false;
        }
        FCM_IN_CLASSPATH = installedCheck;

        try {
            Class.forName("com.google.android.gms.location.LocationServices");
            installedCheck = true;
        } catch (Throwable e) {
            installedCheck = false;
        }
        LOCATION_IN_CLASSPATH = installedCheck;

        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            installedCheck = true;
        } catch (Throwable e) {
            installedCheck = false;
        }
        ADVERTISING_IN_CLASSPATH = installedCheck;

        try {
            Class.forName("com.android.installreferrer.api.InstallReferrerClient");
            installedCheck = true;
        } catch (Throwable e) {
            installedCheck = false;
        }
        ATTRIBUTION_IN_CLASSPATH = installedCheck;
    }

    /**
     * Check whether the GCMNetworkManager can be used to schedule background tasks.
     * In order to use the GCMNetworkManager in the SDK, two things must be true:
     * 1. 'com.google.android.gms.gcm.GcmNetworkManager' class must exist in the classpath.
     * 2. The device on which the SDK is running must have Play Services installed.
     *
     * @param context Application context.
     * @return true if condition one and two are true.
     */
    public static boolean canUseGCMNetworkManager(Context context) {
        // The && short-circuits, so the device query is skipped when the library is not on the
        // classpath.
        return GCM_IN_CLASSPATH && isPlayServicesAvailableOnDevice(context);
    }

    /**
     * Wrapper for the GCM cancelTask functionality.
     *
     * @param context     Application context.
     * @param tag         Tag assigned to the task.
     * @param serviceType GcmTaskService specific to the task.
     * @param logger      Logger make logs easily.
     */
    public static void cancelBackgroundTask(Context context, String tag, Class<? extends GcmTaskService> serviceType, Logger logger) {
        // All three conditions must hold. Otherwise the cancel does nothing and logs nothing,
        // unlike scheduleBackgroundTask.
        final boolean isPlacesBackgroundServiceEnabled = LocalyticsConfiguration.getInstance().isPlacesBackgroundServiceEnabled();
        if (canUseGCMNetworkManager(context)
                && isServiceInManifest(context, serviceType, logger)
                && isPlacesBackgroundServiceEnabled) {
            GcmNetworkManager.getInstance(context).cancelTask(tag, serviceType);
        }
    }

    /**
     * Wrapper for the Install Referrer API checks to get the user's attribution id
     *
     * @param appContext                  Application context
     * @param logger                      Logger make logs easily
     * @param onAttributionResultConsumer The result callback
     * @param onErrorCall                 The failure callback
     */
    public static void collectAttributionId(Context appContext, Logger logger, LocalyticsConsumer<String> onAttributionResultConsumer, LocalyticsConsumer<Boolean> onErrorCall) {
        // Neither callback runs on this path, so callers must not wait for one.
        if (!isAttributionAvailable()) {
            logger.log(Logger.LogLevel.DEBUG, "The Android InstallReferrer library is unavailable, suppressing check for Attribution ID");
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(appContext).build();
        // The result arrives asynchronously in the listener, after this method has returned.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(final int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        final ReferrerDetails response = referrerClient.getInstallReferrer();
                        onAttributionResultConsumer.consume(response.getInstallReferrer());
                    } catch (Throwable error) {
                        // A failure while reading or consuming the referrer is logged and
                        // reported through the failure callback as retryable.
                        logger.log(Logger.LogLevel.ERROR, "Failed to collect attribution id with error", error);
                        onErrorCall.consume(true);
                    }
                } else {
                    logger.log(Logger.LogLevel.DEBUG, "Failed to collect attribution id");
                    // The flag is true only for SERVICE_UNAVAILABLE or SERVICE_DISCONNECTED. Other
                    // codes, such as FEATURE_NOT_SUPPORTED, pass false.
                    onErrorCall.consume(responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE || responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED);
                }

                // Reached after both the success and the failure branch, unless onErrorCall itself
                // throws.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }


    /**
     * These report classpath presence only, not whether the device can use the library.
     */
    public static boolean isAdvertisingAvailable() {
        return ADVERTISING_IN_CLASSPATH;
    }

    public static boolean isAttributionAvailable() {
        return ATTRIBUTION_IN_CLASSPATH;
    }

    public static boolean isFCMAvailable() {
        return FCM_IN_CLASSPATH;
    }

    public static boolean isGCMAvailable() {
        return GCM_IN_CLASSPATH;
    }

    public static boolean isLocationAvailable() {
        return LOCATION_IN_CLASSPATH;
    }

    /**
     * Helper function to check that a given Android Service exists in the application's manifest or that it is being extended in the manifest as a subclass.
     *
     * @param context     ApplicationContext.
     * @param serviceType Class implementing android.app.Service
     * @param l           Localytics logger.
     * @return true if in manifest, otherwise false.
     */
    public static boolean isServiceInManifest(Context context, Class serviceType, Logger l) {
        final String cName = serviceType.getCanonicalName();
        // Passes if the exact class is declared, or if a subclass of it is declared.
        return ManifestUtil.isServiceInManifest(context, cName, l) || ManifestUtil.isServiceSubclassedInManifest(context, cName, l);
    }

    /**
     * Helper function that returns true when the Play Services is installed on the hosting device.
     *
     * @param context Application context.
     * @return true if Play Services is available, false if not.
     */
    public static boolean isPlayServicesAvailableOnDevice(Context context) {
        // Any result other than SUCCESS counts as unavailable. The check uses the Play Services
        // version this library was linked against.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS;
    }

    /**
     * Wrapper for the GCM scheduleTask functionality.
     *
     * @param context     Application Context
     * @param serviceType GcmTaskService subclass to be scheduled
     * @param tag         Tag for the scheduled task. Used to cancel scheduled tasks (@see //cancelBackgroundTask)
     * @param network     Network requirements for the task. one of Task.NETWORK_STATE_ANY, Task.NETWORK_STATE_UNMETERED, Task.NETWORK_STATE_CONNECTED
     * @param extra       extras to be passed to the scheduled service when it runs
     * @param l           Logger.
     */
    public static void scheduleBackgroundTask(Context context, Class<? extends GcmTaskService> serviceType, String tag, int network, Bundle extra, Logger l) {
        final boolean canUseGcm = PlayServicesUtils.canUseGCMNetworkManager(context);
        final boolean isPlacesBackgroundServiceEnabled = LocalyticsConfiguration.getInstance().isPlacesBackgroundServiceEnabled();

        // Same three conditions as cancelBackgroundTask. If any fails, the error is logged below
        // and nothing is scheduled.
        if (canUseGcm && isServiceInManifest(context, serviceType, l) && isPlacesBackgroundServiceEnabled) {
            // When a task with the same tag is already pending, it is replaced instead of a second
            // one being added. It runs within 30 seconds.
            final OneoffTask oneoffTask = new OneoffTask.Builder()
                    .setService(serviceType)
                    .setExecutionWindow(0L, 30L)
                    .setTag(tag)
                    .setUpdateCurrent(true)
                    .setRequiredNetwork(network)
                    .setRequiresCharging(false)
                    .setExtras(extra)
                    .build();
            GcmNetworkManager.getInstance(context).schedule(oneoffTask);
        } else {
            // The message is chosen in order. If canUseGcm is false, the GCM message wins. If
            // canUseGcm is true and the config flag is off, "not enabled" wins even when the
            // manifest entry is also missing. Only otherwise is the manifest reported.
            final String errorMessage = (canUseGcm) ?
                    (isPlacesBackgroundServiceEnabled) ? "Service not found in manifest" : "BackgroundService not enabled in localytics.xml"
                    : "GCM not imported or unavailable on this device.";
            l.log(Logger.LogLevel.ERROR, String.format("Unable to schedule task %s. Task failed due to %s", tag, errorMessage));
        }
    }

}
