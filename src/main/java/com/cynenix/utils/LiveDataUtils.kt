/*
 * LiveData operators built on MediatorLiveData: combineLatest merges sources once all have
 * emitted, while filter, distinctUntilChanged, first and startWith each wrap one source. The
 * notSet marker lets a slot or key start out distinct from any real value, null included. Results
 * pull from sources only while they have active observers.
 */
package com.cynenix.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

// Marker for values that have not been set yet
private val notSet = object : Any() {}

/**
 * With no sources it returns never, which never emits. With three sources: A emits (started 1), B
 * emits (2), A again (still 2, slot filled), C emits (3), so the combiner first runs with the
 * latest A, B and C, then on every later emission.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> combineLatest(
    vararg sources: LiveData<out T>,
    combiner: (values: Array<T>) -> R
) = if (sources.isEmpty()) never as LiveData<R>
else sources.let { sourcesSnapshot ->
    val size = sourcesSnapshot.size
    MediatorLiveData<R>().let { result ->
        val values = Array<Any?>(size) { notSet }
        var started = 0

        sourcesSnapshot.forEachIndexed { idx, source ->
            val observer = object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    // Emit only once every source has delivered at least one value
                    var emit = started == size

                    if (!emit) {
                        if (values[idx] === notSet) {
                            started++
                        }
                        emit = started == size
                    }

                    // The slot is written before combining so the combiner sees this value; the
                    // same array is passed on each call.
                    values[idx] = value

                    if (emit) {
                        result.value = combiner.invoke(values as Array<T>)
                    }
                }
            }

            result.addSource(source as LiveData<Any>, observer)
        }
        result
    }
}

fun <X, Y> LiveData<X>.map(func: (X) -> Y) = Transformations.map(this, func)

@Suppress("UNCHECKED_CAST")
fun <T, K> LiveData<T>.distinctUntilChanged(func: (T) -> K): LiveData<T> {
    // Starting from notSet lets the first value pass; later keys are compared by reference
    // identity, not equals.
    var prev: K? = notSet as K

    return filter {
        val next = func(it)

        if (next !== prev) {
            prev = next
            true
        } else false
    }
}

@Suppress("FunctionName")
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = distinctUntilChanged { it }

fun <X, Y> LiveData<X>.switchMap(func: (X) -> LiveData<Y>?) =
    Transformations.switchMap(this, func)

fun <X> LiveData<X>.filter(func: (X) -> Boolean) =
    MediatorLiveData<X>().also { result ->
        result.addSource(this) { if (func(it)) result.value = it }
    }

fun <X> LiveData<X>.filterNotNull() =
    filter { it != null }

inline fun <T1, T2, R> combineLatest(
    t1: LiveData<T1>, t2: LiveData<T2>,
    crossinline combiner: (t1: T1, t2: T2) -> R
) = combineLatest(t1, t2) { value -> combiner(value[0] as T1, value[1] as T2) }

inline fun <T1, T2, T3, R> combineLatest(
    t1: LiveData<T1>, t2: LiveData<T2>, t3: LiveData<T3>,
    crossinline combiner: (t1: T1, t2: T2, t3: T3) -> R
) = combineLatest(t1, t2, t3) { value ->
    combiner(value[0] as T1, value[1] as T2, value[2] as T3)
}

fun <X> LiveData<X>.observe(owner: LifecycleOwner, observer: (X) -> Unit) =
    observe(owner, Observer { observer(it) })

fun <X> LiveData<X>.first(): LiveData<X> {
    val result = MediatorLiveData<X>()
    var counter = 0

    result.addSource(this, object : Observer<X> {
        override fun onChanged(x: X) {
            // The counter is at least 1 after any increment, so the source is detached on its
            // first value and only that value is forwarded.
            if (++counter >= 1) result.removeSource(this@first)
            result.value = x
        }
    })

    return result
}

/**
 * Emits [value] first, then every value of this.
 */
fun <T> LiveData<T>.startWith(value: T): LiveData<T> =
    MediatorLiveData<T>().also { result ->
        result.value = value
        // setValue above runs on the calling thread, so startWith must be called on the main
        // thread.
        result.addSource(this, LiveDataStartWithObserver(result))
    }

private val never = object : LiveData<Any>() {}
