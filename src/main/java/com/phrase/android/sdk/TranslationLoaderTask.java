package com.phrase.android.sdk;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

/**
 * Downloads the release of one locale and hands it to the repository, off the main thread. An
 * unchanged release (empty version) or a failed download leaves the repository as it is.
 */
public class TranslationLoaderTask extends AsyncTask<Void, Void, Boolean> {

    public final TranslationRepository translationRepository;
    public final API api;
    public final String locale;
    public final Runnable onUpdated;

    public TranslationLoaderTask(TranslationRepository translationRepository, API api, String locale, Runnable onUpdated) {
        this.translationRepository = translationRepository;
        this.api = api;
        this.locale = locale;
        this.onUpdated = onUpdated;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Pair<String, String> release = api.fetchLocale(locale);
            if (release.first.isEmpty()) {
                return false;
            }
            translationRepository.updateRelease(release.first, locale, release.second);
            return true;
        } catch (FailedUpdateException e) {
            Log.w("Phrase OTA", "Failed to update translations for " + locale);
        } catch (ParserException e) {
            Log.e("Phrase OTA", "Failed to parse XML: " + e);
        }
        return false;
    }

    /**
     * Runs on the main thread: onUpdated learns of new translations.
     */
    @Override
    protected void onPostExecute(Boolean updated) {
        if (updated && onUpdated != null) {
            onUpdated.run();
        }
    }
}
