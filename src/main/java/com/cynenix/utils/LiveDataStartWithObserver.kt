/*
 * Observer writing each received value into the given MediatorLiveData, used by startWith to relay
 * source values.
 */
package com.cynenix.utils

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class LiveDataStartWithObserver<T>(private val result: MediatorLiveData<T>) : Observer<T> {
    override fun onChanged(t: T) {
        result.value = t
    }
}
