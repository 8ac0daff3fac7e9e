/*
 * Decides whether checkout shows the promotional opt-in question, then records the rider's answer.
 * initQuestions must run first: it stores the payload, loads the user configuration on the IO
 * scheduler and, back on the main scheduler, emits either the question or an empty success plus a
 * finished event. questionResponded saves the answer, clears the user cache, and reports the
 * stored payload through questionsFinished. Both outputs are single-shot events, and every
 * subscription is handed to autoDispose.
 */
package com.cynenix.ondemand.rider.screens.checkout

import androidx.lifecycle.LiveData

import com.cynenix.msp.questions.PromotionalOptIn
import com.cynenix.ondemand.rider.network.OnDemandRiderSdk
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import com.cynenix.tools.SingleLiveEvent
import com.cynenix.user.UserSdk
import com.cynenix.user.cache.UserCache

import dagger.Lazy

import io.reactivex.Scheduler

import timber.log.Timber

class QuestionViewModel internal constructor(
    private val userCache:Lazy<UserCache>,
    private val onDemandRiderSdk: Lazy<OnDemandRiderSdk>,
    private val userSdk: Lazy<UserSdk>,
    private val promotionalOptInMap: Map<String, @JvmSuppressWildcards PromotionalOptIn>,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : DisposableViewModel() {

    companion object

    private val _question = SingleLiveEvent<Resource<PromotionalOptIn>>()
    val question: LiveData<Resource<PromotionalOptIn>> = _question
    private val _questionsFinished = SingleLiveEvent<Resource<String>>()
    val questionsFinished: LiveData<Resource<String>> = _questionsFinished

    /**
     * Set by initQuestions and echoed in every questionsFinished result, so it stays null if
     * questionResponded runs before initQuestions.
     */
    private var payload: String? = null

    fun initQuestions(payload: String?) {
        this._question.value = Resource.loading()
        this.payload = payload

        autoDispose(
            userSdk.get().configuration()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({
                    val promotionalOptIn = promotionalOptInMap["ondemand"]
                    // The configuration is keyed by provider id; this SDK's entry is read as a map
                    // and its showPromotionalOptIn value kept only if it is a Boolean, so a
                    // missing entry or key gives null.
                    @Suppress("UNCHECKED_CAST")
                    val showQuestion = (it[onDemandRiderSdk.get().providerId()] as Map<String, Any?>?)
                        ?.get("showPromotionalOptIn") as? Boolean

                    // The question is shown only when one is registered under "ondemand" and the
                    // flag is exactly true; for example, a null or false flag skips straight to
                    // finished with the payload.
                    if (promotionalOptIn != null && showQuestion == true) {
                        _question.value = Resource.success(promotionalOptIn)
                    } else {
                        _question.value = Resource.success()
                        _questionsFinished.value = Resource.success(payload)
                    }
                }, {
                    // A failed configuration load still finishes with success, so checkout
                    // continues; the error is reported only on question.
                    _question.value = Resource.error(it)
                    _questionsFinished.value = Resource.success(payload)
                })
        )
    }

    fun questionResponded(promotionalOptIn: Boolean) {
        Timber.i("User did respond: $promotionalOptIn")
        _questionsFinished.value = Resource.loading()

        autoDispose(
            userSdk.get().setTenantPromotionalOptInStatus(promotionalOptIn)
                .andThen(userCache.get().clear())
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({
                    Timber.i("User Cache Cleared successfully and question response saved!")
                    _questionsFinished.value = Resource.success(payload)
                }, {
                    _questionsFinished.value = Resource.error(it, payload)
                    Timber.e(it)
                })
        )
    }
}
