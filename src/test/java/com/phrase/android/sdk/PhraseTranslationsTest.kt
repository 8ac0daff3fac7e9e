/*
 * Tests for the Phrase SDK's translation loading. They run TranslationLoaderTask against a fake
 * API that returns a version with its XML, or fails. The tests check which strings a
 * TranslationRepository returns afterwards and what it keeps for the next start. Phrase keeps its
 * state in static fields, so every test resets them afterwards.
 */
package com.phrase.android.sdk

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Pair
import com.cynenix.kvv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PhraseTranslationsTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * A raw string, so the backslash before the apostrophe reaches the parser as written; the
     * repository returns the text unescaped as "Fahr's gut".
     */
    private val release = """<?xml version="1.0" encoding="utf-8"?>
        <resources>
            <string name="app_name">KVV mobil</string>
            <string name="greeting">Fahr\'s gut</string>
        </resources>"""

    /**
     * Without this reset, Phrase's static setup, repository and locale, and Robolectric's
     * AsyncTask state, would carry over into the next test.
     */
    @After
    fun resetPhrase() {
        Phrase.isSetup = false
        Phrase.translationRepository = null
        Phrase.locale = null
        ShadowPausedAsyncTask.reset()
    }

    /**
     * The pair's first value is the release version (stored as the "7" prefix checked below) and
     * the second is the XML; answer may also throw to simulate a failed download.
     */
    private fun api(answer: () -> Pair<String, String>) = object : API() {
        override fun fetchLocale(locale: String): Pair<String, String> = answer()
    }

    /**
     * The executor runs the task's background work on the calling thread, and idling the main
     * looper then runs whatever the task posted there. The result therefore tells whether the task
     * called the update callback.
     */
    private fun load(repository: TranslationRepository, api: API): Boolean {
        var updated = false
        TranslationLoaderTask(repository, api, "de_DE") { updated = true }
            .executeOnExecutor(Executor { it.run() })
        shadowOf(Looper.getMainLooper()).idle()
        return updated
    }

    @Test
    fun withoutSetupNothingIsLoadedAndScreensShowTheBundledTexts() {
        // A cached release is on disk, yet without setup nothing reads it.
        File(application.cacheDir, "de_DE.xml").writeText(release)
        Phrase.locale = "de_DE"

        Phrase.updateTranslations()

        assertNull(Phrase.translationRepository)
        // With a null repository, the wrapper returns the app's bundled strings.
        val screen: Context = CustomContextWrapper(application, Phrase.translationRepository)
        assertEquals(application.getString(R.string.app_name), screen.getString(R.string.app_name))
    }

    @Test
    fun aDownloadedReleaseReplacesTheTextsAndIsKeptForTheNextStart() {
        val repository = TranslationRepository(application, "distribution", "environment", "de_DE")
        assertNull(repository.getString("app_name"))

        assertTrue(load(repository, api { Pair("7", release) }))

        assertEquals("KVV mobil", repository.getString("app_name"))
        assertEquals("Fahr's gut", repository.getString("greeting"))
        // A second repository with the same arguments reads the release that the load saved.
        val nextStart = TranslationRepository(application, "distribution", "environment", "de_DE")
        assertEquals("KVV mobil", nextStart.getString("app_name"))
        // The stored version joins version, locale, distribution, environment and format with
        // semicolons.
        assertEquals(
            "7;de_DE;distribution;environment;xml",
            application.getSharedPreferences("PREF_UNIQUE_ID", 0).getString("PREF_CURRENT_VERSION", null)
        )
    }

    @Test
    fun anUnchangedBrokenOrFailedDownloadKeepsTheTexts() {
        val repository = TranslationRepository(application, "distribution", "environment", "de_DE")
        load(repository, api { Pair("7", release) })

        // An empty version and body, a truncated XML and a thrown exception each leave the
        // callback uncalled, and version 7 stays in use.
        assertFalse(load(repository, api { Pair("", "") }))
        assertFalse(load(repository, api { Pair("8", "<resources><string name=") }))
        assertFalse(load(repository, api { throw FailedUpdateException() }))

        assertEquals("KVV mobil", repository.getString("app_name"))
    }
}
