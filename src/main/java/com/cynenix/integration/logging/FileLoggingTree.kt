/*
 * Forwards each Timber log call, stamped with the scheduler's current time, into a PublishSubject.
 * A single subscriber on the given scheduler formats each entry as "time priority/tag message" in
 * UTC. It then appends the line to a per-day file in the app's files directory. When the target
 * file differs from the last one written, it deletes the file dated daysToKeep + 1 days earlier.
 * For example, with daysToKeep 1, the first write to day N's file deletes day N-2's file. The
 * calendar and oldCurrent are touched only inside the subscriber.
 */
package com.cynenix.integration.logging

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import timber.log.Timber

@SuppressLint("CheckResult")
class FileLoggingTree(
    val application: Application,
    val scheduler: Scheduler,
    val daysToKeep: Int = 1
) : Timber.Tree() {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))!!
    val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US)
    val subject = PublishSubject.create<LogEntry>()

    var oldCurrent: File? = null

    init {
        subject.observeOn(scheduler)
            .subscribe({
                calendar.timeInMillis = it.timeInMillis

                val time = dateFormat.format(calendar.time)
                val priority = when (it.priority) {
                    Log.VERBOSE -> "V"
                    Log.DEBUG -> "D"
                    Log.INFO -> "I"
                    Log.WARN -> "W"
                    Log.ERROR -> "E"
                    Log.ASSERT -> "A"
                    else -> "Unknown"
                }
                val tag = it.tag ?: ""
                val message = it.message
                val error = it.t?.message ?: ""

                val logLine = "$time $priority/$tag $message$error\n"

                // The file name comes from the UTC day, so entries switch files at UTC midnight.
                val current = logFile(calendar)
                try {
                    current.appendText(logLine)
                } catch (e: IOException) {
                    Log.e("FileLoggingTree", "Could not write log line", e)
                }

                // on a day change, delete the file that is now older than daysToKeep
                if (current != oldCurrent) {
                    oldCurrent = current
                    // Runs after the write, so moving the calendar back no longer affects this
                    // entry's line.
                    calendar.add(Calendar.DAY_OF_YEAR, -(daysToKeep + 1))
                    logFile(calendar).delete()
                }
            }, {
                Log.wtf("FileLoggingTree", it)
            })
    }

    private fun logFile(calendar: Calendar): File {
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March (2) becomes "03".
        val month = String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.MONTH) + 1)
        val day = String.format(Locale.ENGLISH, "%02d",calendar.get(Calendar.DAY_OF_MONTH))

        return File(application.filesDir, "$year$month$day.txt")
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        synchronized(subject) {
            // The timestamp is taken here, at call time, not when the subscriber writes the line.
            subject.onNext(LogEntry(scheduler.now(TimeUnit.MILLISECONDS), priority, tag, message, t))
        }
    }

    data class LogEntry(
        val timeInMillis: Long,
        val priority: Int,
        val tag: String?,
        val message: String,
        val t: Throwable?
    )
}
