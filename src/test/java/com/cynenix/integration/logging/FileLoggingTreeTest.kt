/*
 * Plants a FileLoggingTree driven by an RxJava TestScheduler and checks which day files in the
 * app's files directory the lines end up in. The scheduler's clock is set first, and the expected
 * file name and line prefix follow from that time. triggerActions runs the tree's queued work
 * twice: once after planting and once after logging. uprootTrees removes the tree so no later
 * Timber call writes here.
 */
package com.cynenix.integration.logging

import android.app.Application
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileLoggingTreeTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @After
    fun uprootTrees() = Timber.uprootAll()

    @Test
    fun logLinesGoToTheFileOfTheirDayAndOlderDaysAreDeleted() {
        val scheduler = TestScheduler()
        // 2024-03-05 10:15:30 UTC
        scheduler.advanceTimeTo(1_709_633_730_000L, TimeUnit.MILLISECONDS)
        // Seeded so the test can check that only the file two days back is removed, while the
        // previous day's file stays.
        val twoDaysBefore = File(application.filesDir, "20240303.txt").apply { writeText("old\n") }
        val dayBefore = File(application.filesDir, "20240304.txt").apply { writeText("yesterday\n") }

        Timber.plant(FileLoggingTree(application, scheduler))
        scheduler.triggerActions()
        Timber.tag("Config").i("loaded")
        Timber.tag("Config").e(IllegalStateException(" boom"), "failed")
        // Lines reach the file only after the scheduler runs the queued writes.
        scheduler.triggerActions()

        val today = File(application.filesDir, "20240305.txt")
        // Filtering by the day prefix drops the stack-trace lines and keeps one line per entry.
        assertEquals(
            listOf("05.03.2024 10:15:30 I/Config loaded", "05.03.2024 10:15:30 E/Config failed"),
            today.readLines().filter { it.startsWith("05.03.2024") }
        )
        // the error's message closes its entry, after the stack trace that Timber appends
        assertTrue(today.readText().endsWith(" boom\n"))
        assertFalse(twoDaysBefore.exists())
        assertTrue(dayBefore.exists())
    }
}
