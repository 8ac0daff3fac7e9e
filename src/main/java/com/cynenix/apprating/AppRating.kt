package com.cynenix.apprating

import android.app.Activity

import com.google.android.play.core.review.ReviewManagerFactory

import com.cynenix.keyvaluestore.KeyValueStore

import java.util.concurrent.TimeUnit

import org.threeten.bp.Instant

import timber.log.Timber

/**
 * [AppRating] class responsible to generate and update tracking param in regards to app rating
 * and to fire specific dialog (by using Google Play Core) based on the given parameter.
 */
class AppRating(
    private val trackTrigger: Map<String, Int>,
    private val kvs: KeyValueStore,
    private val showDialog: (Activity, () -> Unit) -> Unit =
        { activity, onFinish ->
            val manager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener {
                        Timber.d("App dialog has been shown!")
                        onFinish()
                    }
                } else {
                    Timber.w("Something went wrong")
                    onFinish()
                }
            }
        },
    deferring: Long = 122,
    timeUnit: TimeUnit = TimeUnit.DAYS
) {

    // The default 122 days is 122 × 86,400,000 = 10,540,800,000 ms.
    private val deferringTime = TimeUnit.MILLISECONDS.convert(deferring, timeUnit)

    /**
     * The function which will add 1 to the counter for the given track. Based on how high this
     * counter is and compared to the trigger value for the given track it will show the rating dialog.
     */
    fun checkAndRate(activity: Activity, track: String, onFinish: () -> Unit = {}) {
        if (trackTrigger[track] == null) {
            Timber.w("Track \"$track\" has been requested, but is not part of the release.")
            return
        }

        val trackName = String.format("app_rating_track_%s", track)
        // Counters are kept per track; a missing key reads 0, so the first call stores 1.
        val counter = kvs.getInt(trackName).blockingGet(0) + 1
        kvs.put(trackName, counter).blockingAwait()

        // With no stored decision, the default counts the deferring period as already elapsed, so
        // the first reached trigger may show the dialog.
        val lastDecision = kvs.getLong("app_rating_last_decision")
            .blockingGet(Instant.now().toEpochMilli() - deferringTime)

        // Get possible trigger value
        val triggerValue = requireNotNull(trackTrigger[track])

        val isCounterReached = counter >= triggerValue
        // isAfter on lastDecision + deferringTime - 1 means at least deferringTime ms have passed
        // since the last dialog.
        val isNowAfterLastAppRating = Instant.now().isAfter(Instant.ofEpochMilli(lastDecision).plusMillis(deferringTime - 1))
        if (isCounterReached && isNowAfterLastAppRating) {
            showDialog(activity, onFinish)
            // This is stored right after the dialog is requested, without waiting for its outcome.
            // Every track counter is cleared, so all tracks count again from zero.
            kvs.put("app_rating_last_decision", Instant.now().toEpochMilli()).blockingAwait()
            for (item in trackTrigger) {
                val cleanTrackName = String.format("app_rating_track_%s", item.key)
                kvs.clear(cleanTrackName).blockingAwait()
            }
        } else {
            onFinish()
        }
    }
}
