/*
 * Drives the safety-instruction screen for one scooter provider and then starts a rental.
 * initProviderId must run first: it sets providerId and config, then reads whether the user has
 * already seen the instructions and picks which instruction to show. clickedStartRental sends the
 * start-rental request and maps each state it emits onto the booking LiveData. When a booking
 * succeeds, the screen marks the instructions as seen, tracks the booking and caches it as the
 * active booking. Each subscription is registered through add so that DisposableViewModel can
 * dispose it.
 */
package com.cynenix.scootersharing.screen.safety

import com.cynenix.scootersharing.screen.PrerequisiteInfo
import com.cynenix.scootersharing.screen.createStateFromResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.eventtracking.EventTracking
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.booking.ScooterSharingActiveBooking
import com.cynenix.scootersharing.io.interactor.BookingInteractor
import com.cynenix.scootersharing.io.model.SafetyInstruction
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.io.persistance.ScooterSharingStorage
import com.cynenix.scootersharing.screen.BookingUiModel
import com.cynenix.scootersharing.tracking.TrackEvent
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import kotlin.random.Random
import timber.log.Timber

class SafetyInstructionViewModel(
    val configurations: Map<String, Configuration>,
    val storage: ScooterSharingStorage,
    val bookingInteractor: BookingInteractor,
    val cache: BookCache,
    val mainScheduler: Scheduler,
    val ioScheduler: Scheduler
) : DisposableViewModel() {

    /**
     * Assigned only in initProviderId, so reading it before that call throws.
     */
    lateinit var config: Configuration

    val _safetyInstruction = MutableLiveData<SafetyInstruction>()
    val _lastInstruction = MutableLiveData<Boolean>()
    private val _booking = MutableLiveData<Resource<BookingResponse>>()

    val safetyInstruction: LiveData<SafetyInstruction> = _safetyInstruction
    val lastInstruction: LiveData<Boolean> = _lastInstruction
    val booking: LiveData<Resource<BookingResponse>> = _booking

    /**
     * Stays empty until initProviderId runs, and clickedStartRental sends whatever value it holds.
     */
    var providerId: String = ""

    fun initProviderId(providerId: String) {
        this.providerId = providerId
        // Throws if no configuration is registered for this provider id.
        config = configurations[providerId]!!
        add(storage.getUserHasSeenSafetyInstruction(providerId)
            .observeOn(mainScheduler)
            .subscribe(InitProviderId1()))
    }

    /**
     * startWith sends InProgress before any response arrives, so observers see loading at once.
     * The request runs on ioScheduler and results are delivered on mainScheduler, because
     * LiveData.value may only be set on the main thread.
     */
    fun clickedStartRental(prerequisiteInfo: PrerequisiteInfo) {
        add(bookingInteractor
            .startRental(providerId, prerequisiteInfo.detailVehicleModel, prerequisiteInfo.paymentProfileId)
            .subscribeOn(ioScheduler)
            .createStateFromResponse()
            .startWith(BookingUiModel.InProgress)
            .observeOn(mainScheduler)
            .subscribe(ClickedStartRental1(), ClickedStartRental2))
    }

    /**
     * Needs a non-empty config.safetyInstructions list, because both the random pick and first()
     * index into it.
     */
    private inner class InitProviderId1 : Consumer<Any> {
        override fun accept(it: Any) {
            val hasSeen: Boolean = it as Boolean
            // Users who already saw the instructions get a random one, others start with the first
            _safetyInstruction.value =
                if (hasSeen) config.safetyInstructions[Random.nextInt(config.safetyInstructions.size)]
                else config.safetyInstructions.first()
            // This marks the shown instruction as the last one. For example, with 3 instructions
            // and an unseen state it is false, and with a single instruction it is true.
            _lastInstruction.value = hasSeen || config.safetyInstructions.size <= 1
        }
    }

    private inner class ClickedStartRental1 : Consumer<Any> {
        override fun accept(it: Any) {
            val model: BookingUiModel = it as BookingUiModel
            when {
                model is BookingUiModel.InProgress -> _booking.value = Resource.loading()
                model is BookingUiModel.Error -> _booking.value =
                    Resource.error(model.throwable)
                // The booked event and the seen flag are recorded only on success. Caching runs as
                // a separate fire-and-forget subscription, so a cache failure is only logged and
                // still lets success be posted.
                model is BookingUiModel.Success<*> -> {
                    storage.setUserHasSeenSafetyInstruction(providerId, true)
                    EventTracking.createEvent(TrackEvent.mspScooterSharingBooked(providerId))
                        .track()
                    val response: BookingResponse = model.response as BookingResponse
                    cache.cache(providerId, ScooterSharingActiveBooking(response)).subscribeOn(ioScheduler)
                        .subscribe({}, { t -> Timber.w(t, "Could not cache booking") })
                    _booking.value = Resource.success(response)
                }
            }
        }
    }

    /**
     * Stream errors end up here and are only logged. In that case _booking keeps its last value,
     * which can be loading.
     */
    private object ClickedStartRental2 : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Timber.e(it)
        }
    }
}
