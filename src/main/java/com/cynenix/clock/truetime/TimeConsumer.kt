/*
 * Ignores the Date emitted when TrueTime initializes successfully.
 */
package com.cynenix.clock.truetime

import io.reactivex.functions.Consumer
import java.util.Date

object TimeConsumer: Consumer<Date> {

    override fun accept(t: Date) {
        // Do nothing;
    }
}
