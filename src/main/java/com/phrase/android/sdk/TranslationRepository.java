/*
 * Holds one locale's over-the-air string translations in a MemoryRepository map keyed by locale,
 * and mirrors them to a `<locale>.xml` file in the app cache directory. The constructor reloads
 * that file if present, and getString looks keys up in memory. updateRelease parses new XML, swaps
 * the in-memory map, rewrites the cache file and records the current release in shared
 * preferences.
 */
package com.phrase.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.Transaction;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class TranslationRepository {

    public Context context;
    public String distribution;
    public String environment;
    public String locale;
    public MemoryRepository memoryStringRepository;

    /**
     * A missing or unreadable cache file, or one that fails to parse, leaves the repository with
     * no translations instead of failing construction: IOException is ignored and ParserException
     * is only logged.
     */
    public TranslationRepository(Context context, String distribution, String environment, String locale) {
        this.context = context;
        this.distribution = distribution;
        this.environment = environment;
        this.locale = locale;
        this.memoryStringRepository = new MemoryRepository(locale);

        String filename = this.locale + ".xml";
        File cacheFile = new File(this.context.getCacheDir(), filename);
        if (cacheFile.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(cacheFile);
                byte[] buffer;
                try {
                    buffer = Transaction.getBytesFromStream(inputStream);
                } finally {
                    inputStream.close();
                }
                String xmlString = new String(buffer);
                try {
                    Map<String, String> translations = Transaction.parse(xmlString);
                    memoryStringRepository.translations.put(memoryStringRepository.locale, translations);
                } catch (ParserException e) {
                    Log.e("Phrase OTA", "Failed to parse XML: " + e);
                }
            } catch (IOException e) {}
        }
    }

    /**
     * Returns null when there is no map for the current locale or the key is absent, so callers
     * need their own fallback.
     */
    public String getString(String key) {
        MemoryRepository repository = this.memoryStringRepository;
        return repository.translations.containsKey(repository.locale)
                && repository.translations.get(repository.locale).containsKey(key)
                ? repository.translations.get(repository.locale).get(key) : null;
    }

    /**
     * Parsing runs before the in-memory map is replaced, so a ParserException keeps the previous
     * translations in memory and on disk. A failed cache write is ignored, and the preferences are
     * still updated.
     */
    public void updateRelease(String version, String locale, String xml) throws ParserException {
        this.locale = locale;
        Map<String, String> translations = Transaction.parse(xml);
        this.memoryStringRepository = new MemoryRepository(locale);
        this.memoryStringRepository.translations.put(this.memoryStringRepository.locale, translations);
        String cacheFilename = locale + ".xml";
        final File xmlToCache = new File(this.context.getCacheDir(), cacheFilename);
        try {
            FileWriter writer = new FileWriter(xmlToCache.getAbsoluteFile());
            BufferedWriter buffWrite = new BufferedWriter(writer);
            try {
                buffWrite.write(xml);
            } finally {
                buffWrite.close();
            }
        } catch (IOException e) {
        }
        synchronized (this) {
            SharedPreferences settings = this.context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Stored as five semicolon-separated fields: version "7", locale "de", distribution
            // "abc" and environment "prod" give "7;de;abc;prod;xml". commit writes synchronously.
            editor.putString("PREF_CURRENT_VERSION", version + ";" + this.locale + ";" + this.distribution + ";" + this.environment + ";xml");
            editor.commit();
        }
    }

}
