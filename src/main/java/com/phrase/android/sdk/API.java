/*
 * Fetches one locale's translations over HTTP using the static settings in Phrase. fetchLocale
 * builds the address and query parameters: a persistent client id, the last update and the stored
 * version. It then sends a GET and returns the version and body, or an empty pair on 304. The
 * version comes from the response URL's query through getVersionFromURL and splitQuery. Network
 * errors, unexpected status codes and a missing version all surface as FailedUpdateException.
 */
package com.phrase.android.sdk;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.cynenix.kvv.R;
import com.google.firebase.database.Transaction;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

@Instrumented
public class API {

    /**
     * Returns ("", "") on 304; a 200 result always carries a non-empty version, so callers can
     * tell the two apart.
     */
    public Pair<String, String> fetchLocale(String locale) throws FailedUpdateException {
        HttpURLConnection connection = null;

        // The OTA host is a setting (strings_infra.xml phrase_ota_url).
        String url = String.format("%s/%s/%s/%s/%s", Phrase.context.getString(R.string.phrase_ota_url), Phrase.distribution, Phrase.environment, locale, "xml");

        // Only the query is built here; it is appended after a ? to the formatted address, which
        // for locale de_DE ends in /de_DE/xml.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("client", "android");

        // Load or create the persistent client identifier
        String uniqueID;
        // The Phrase.class lock lets only one concurrent fetch create and store a UUID; the others
        // reuse it.
        synchronized (Phrase.class) {
            if (Phrase.uniqueID == null) {
                SharedPreferences sharedPreferences = Phrase.context.getSharedPreferences("PREF_UNIQUE_ID", 0);
                Phrase.uniqueID = sharedPreferences.getString("PREF_UNIQUE_ID", null);
                if (Phrase.uniqueID == null) {
                    Phrase.uniqueID = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("PREF_UNIQUE_ID", Phrase.uniqueID);
                    // commit() writes synchronously, so the id is stored before the lock is
                    // released and later runs reuse it.
                    editor.commit();
                }
            }
            uniqueID = Phrase.uniqueID;
        }
        builder.appendQueryParameter("unique_identifier", uniqueID);
        builder.appendQueryParameter("sdk_version", "2.1.0");

        String lastModified;
        synchronized (Phrase.class) {
            lastModified = Phrase.context.getSharedPreferences("PREF_UNIQUE_ID", 0).getString("PREF_LAST_UPDATE", null);
        }
        if (lastModified != null) {
            builder.appendQueryParameter("last_update", lastModified);
        }

        // Stored version entry: version;locale;... with five parts
        TranslationRepository translationRepository = Phrase.translationRepository;
        String storedVersion = translationRepository.context.getSharedPreferences("PREF_UNIQUE_ID", 0)
                .getString("PREF_CURRENT_VERSION", null);
        String version = null;
        // Example: 12;de_DE;a;b;c with repository locale de_DE sends current_version=12; locale en
        // sends nothing. split drops trailing empties, so 12;de_DE;;; gives two parts and is
        // ignored.
        if (storedVersion != null) {
            String[] parts = storedVersion.split(";");
            if (parts.length == 5 && parts[1].equals(translationRepository.locale)) {
                version = parts[0];
            }
        }
        if (version != null) {
            builder.appendQueryParameter("current_version", version);
        }

        try {
            String query = builder.build().getEncodedQuery();
            URL urlConnection = new URL(url + "?" + query);
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(urlConnection.openConnection());
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            // Connect and read each time out after 10 seconds, as an IOException and so as
            // FailedUpdateException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            int responeCode = connection.getResponseCode();
            if (responeCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return new Pair<>("", "");
            } else if (responeCode != HttpURLConnection.HTTP_OK) {
                // Not an IOException, so it passes both catch blocks; the finally still
                // disconnects.
                throw new FailedUpdateException();
            }

            byte[] data = Transaction.getBytesFromStream(connection.getInputStream());
            // Decodes the body with the platform default charset.
            String result = new String(data);
            version = getVersionFromURL(connection.getURL());
            return new Pair<>(version, result);
        } catch (IOException e) {
            throw new FailedUpdateException();
        } catch (MissingVersionException e) {
            Log.w("Phrase OTA", "Missing version in release: " + e);
            throw new FailedUpdateException();
        } finally {
            // connection stays null only when an exception occurs before openConnection returns,
            // such as for a malformed address.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Example: a query of version=7&x=1 returns 7; a missing version or version= throws
     * MissingVersionException.
     */
    public static String getVersionFromURL(URL url) throws MissingVersionException {
        try {
            Map query = splitQuery(url);
            String version = (String) query.get("version");
            if (version == null || version.equals("")) {
                throw new MissingVersionException();
            }
            return version;
        } catch (UnsupportedEncodingException e) {
            throw new MissingVersionException();
        }
    }

    /**
     * Splits the raw query on & and each pair at its first =, decoding both sides as UTF-8, +
     * becoming a space. a=b=c maps a to b=c, pairs without = are skipped, a repeated key keeps its
     * last value, and no query gives an empty map.
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map query_pairs = new LinkedHashMap();
        String query = url.getQuery();
        if (query == null) {
            return query_pairs;
        }
        String[] pairs = query.split("&");

        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }

        return query_pairs;
    }

}
