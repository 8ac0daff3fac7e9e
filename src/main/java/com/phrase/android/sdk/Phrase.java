/*
 * Static entry point holding settings that API reads. setup stores the application context,
 * distribution and environment, installs a ViewPump interceptor and sets isSetup.
 * updateTranslations refuses to run before that. It then builds a fresh repository for the current
 * locale and starts a TranslationLoaderTask on the AsyncTask thread pool.
 */
package com.phrase.android.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.phrase.android.sdk.transformer.TranslationInterceptor;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public abstract class Phrase {

    public static Context context;
    public static String distribution;
    public static String environment;
    public static String locale;
    public static TranslationRepository translationRepository;

    /**
     * Loaded or created lazily by API.fetchLocale under the Phrase.class lock.
     */
    public static String uniqueID;
    public static boolean isSetup = false;

    /**
     * Configures the distribution and environment that updateTranslations() loads, and has
     * inflated views take their texts from the translations.
     */
    public static void setup(Context context, String distributionId, String environmentSecret) {
        // Keeping the application context stops the static field from holding on to the Context
        // passed in, such as an Activity.
        Phrase.context = context.getApplicationContext();
        distribution = distributionId;
        environment = environmentSecret;
        ViewPump.init(ViewPump.builder().addInterceptor(new TranslationInterceptor()).build());
        isSetup = true;
    }

    /**
     * For example, with no custom locale and a German system default this returns de_DE.
     */
    public static String getLocaleCode() {
        // The user may set a custom locale which will override the default.
        // Otherwise we use the default locale.
        return locale != null ? locale : Locale.getDefault().toString();
    }

    public static void updateTranslations() {
        if (!isSetup) {
            Log.e("Phrase OTA", "Before translations can be updated the SDK needs to be initialized with Phrase.setup()");
            return;
        }

        // Each call replaces the static repository that API.fetchLocale reads for the stored
        // version.
        translationRepository = new TranslationRepository(context, distribution, environment, getLocaleCode());
        TranslationLoaderTask loader = new TranslationLoaderTask(translationRepository, new API(), getLocaleCode(), null);
        AsyncTaskInstrumentation.executeOnExecutor(loader, AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
