/*
 * Runs the lock reopen request for a booking and publishes its progress on unlock as a Resource.
 * The request is subscribed on ioScheduler and its result is delivered on mainScheduler.
 */
package com.cynenix.nextbike2.screen.rider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.nextbike2.io.booking.BookingInteractor
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.Resource
import io.reactivex.Scheduler

class RiderViewModel(
	private val bookingInteractor: BookingInteractor,
	private val mainScheduler: Scheduler,
	private val ioScheduler: Scheduler
) : DisposableViewModel() {

	private val _unlock = MutableLiveData<Resource<String>>()
	val unlock: LiveData<Resource<String>>
		get() = _unlock

	fun reUnlock(bookingId: String) {
		// Drops repeat calls while a request is still in flight, so extra taps don't start a
		// second unlock.
		if (_unlock.value?.status == Resource.Status.LOADING) return

		// Set before subscribing, so the guard above already sees LOADING during this request.
		_unlock.value = Resource.loading(bookingId)

		bookingInteractor.unlock(bookingId)
			.subscribeOn(ioScheduler)
			.observeOn(mainScheduler)
			.subscribe(
				{
					_unlock.value = Resource.success(bookingId)
				},
				{
					_unlock.value = Resource.error(it)
				}
			)
			.autoDispose()
	}
}
