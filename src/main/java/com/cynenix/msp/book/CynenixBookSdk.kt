/*
 * Combines a live server-sent event stream of active bookings for every key in msps with a local
 * BookCache, and turns each booking into BookItemOrError values through the matching Bookable.
 * Cached bookings are emitted first, then live ones. The first live event that is not an error
 * clears the cache, and arriving bookings that should be cached are written back. Historical
 * bookings come as one list from a separate call.
 */
package com.cynenix.msp.book

import android.text.TextUtils
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBookingList
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.BookItemOrError
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.network.sse.SSEEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class CynenixBookSdk(private val bookService: BookService,
                    private val msps: Map<String, Bookable>,
                    private val cache: BookCache) : BookSdk {


    /**
     * Built once on first access, so every getBookings call returns this same Observable.
     */
    private val currentBookings: Observable<BookItemOrError> by lazy {

        // Keys a and b give "a,b".
        val cs = TextUtils.join(",", msps.keys)


        bookService.getBookings(cs)
                .filter { sseEvent -> !TextUtils.isEmpty(sseEvent.id) }
				.compose(ObservableTransformer<SSEEvent, SSEEvent> { upstream ->
					ObservableDoOnFirst(upstream, Consumer { sseEvent ->
						// the cache is not cleared on an error event
						if ("errors" != sseEvent.eventType) {
							// Blocks until the clear finishes; a non-null result is the failure,
							// which is logged while the stream goes on.
							cache.clear().blockingGet()?.let { t ->
								Timber.w(t)
							}
						}
					})
				})
				.flatMap(Function<SSEEvent, Observable<BookItemOrError>> { sseEvent ->
					val id = requireNotNull(sseEvent.id)
					// Keeps the text after the first '/': "x/abc" gives "abc". With no '/',
					// indexOf gives -1, so the whole id is used.
					val mspId = id.substring(id.indexOf('/') + 1)
					// An id missing from msps throws here and ends the live stream, which then
					// falls back to the cache.
					val bookable = requireNotNull(msps[mspId])

					// Events that are neither errors nor an ActiveBookingList clear the cache and
					// emit nothing.
					when {
						"errors" == sseEvent.eventType -> {
						    val activeBookError = sseEvent.content
							if(activeBookError is ActiveBookError) {
								val message = bookable.handleError(activeBookError)
								if (message != null) {
									return@Function Observable.just(BookItemOrError.create(CynenixApiException(message)))
								}
							}
							// Reached when the content is not an ActiveBookError or the Bookable
							// returns no message.
							Observable.just(BookItemOrError.create(RuntimeException("An unknown error occured!")))
						}
						sseEvent.content is ActiveBookingList -> Observable.fromIterable(sseEvent.content.bookings)
							.doOnNext { activeBooking ->
								if (activeBooking.shouldBeCached()) {
									// Fire-and-forget: the booking's items are emitted whether or
									// not the write succeeds.
									cache.cache(mspId, activeBooking).subscribe({
										Timber.d("Cached item %s of msp: %s", activeBooking.id(), mspId)
									}, { t -> Timber.w(t, "Could not cache booking") })
								}
							}
							.flatMap { activeBooking ->
								Observable.fromIterable(bookable.getBookItems(activeBooking))
							}
							.map { activeBookItem -> BookItemOrError.create(activeBookItem) }
						else -> cache.clear().onErrorComplete().toObservable()

					}
				})
				.startWith(bookingsFromCache())
                .onErrorResumeNext(bookingsFromCache()
                        .onErrorResumeNext(
                        Observable.error(Throwable("Error by active booking loading"))))
    }

    /**
     * The Bookable is chosen by each booking's provider rather than the event id, and all items
     * are gathered into one list; a failure is logged and passed on.
     */
    private val pastBookings: Single<List<BookItemOrError>> by lazy {
        val cs = TextUtils.join(",", msps.keys)
        bookService.getHistoricalBookings(cs)
            .map { historicalBookingList -> historicalBookingList.bookings }
            .flattenAsObservable { it }
            .flatMap { historicalBooking -> Observable.fromIterable(requireNotNull(msps[historicalBooking.provider]).getBookItems(historicalBooking)) }
            .map{ BookItemOrError.create(it) }
            .toList()
            .doOnError( Consumer { t -> Timber.w(t) })

    }

    override fun getHistoricalBookings() = pastBookings

    override fun getBookings(): Observable<BookItemOrError> = currentBookings

    internal fun bookingsFromCache(): Observable<BookItemOrError> {
        val stream = cache.cachedItems
                .flatMap { cachedEntry ->
                    val msp = Observable.just(requireNotNull(cachedEntry.first))
                    val bookable = requireNotNull(msps[cachedEntry.first])
                    val booking = requireNotNull(cachedEntry.second)

					val objectObservable = Observable.fromIterable(bookable.getBookItems(booking))
                    // msp emits a single value, so combineLatest pairs each book item with that
                    // id.
                    Observable.combineLatest(msp,
                            objectObservable,
                            BiFunction<String, ActiveBookItem, ActiveBookItem> { msp, activeBookItem ->
                                if(activeBookItem.finished()) {
                                    // A finished item removes its whole booking from the cache,
                                    // yet the item is still emitted.
                                    cache.remove(msp, booking)
                                            .subscribe({
                                                Timber.d("Cleared book item %s of msp:%s",
                                                        booking.id(), msp)
                                            }, { t ->
                                                Timber.w(t, "Could not clear cache for item %s of msp: %s",
                                                        booking.id(), msp)
                                            })
                                }
                                activeBookItem
                            })
                }
				.map { BookItemOrError.create(it) }
		return stream
    }
}
