package com.cynenix.nextbike2.screen.details

import io.reactivex.functions.Consumer

/**
 * Consumer implementation that accepts a Lambda to allow calling with Lambda function.
 */
class NextbikeDetailFragmentSamConsumer<T>(val function: (T) -> Unit) : Consumer<T> {
    /**
     * Exceptions thrown by the lambda propagate out of accept to the RxJava caller.
     */
    override fun accept(t: T) {
        function(t)
    }
}
