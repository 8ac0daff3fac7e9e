package com.cynenix.msp.injection

import java.util.concurrent.TimeUnit

/**
 * Shared settings; SSE_READ_TIMEOUT is 30000 ms, paired with TimeUnit.MILLISECONDS.
 */
internal object InternalBookModule {
    // Read timeout for the long-lived SSE booking connection.
    @JvmField
    val SSE_READ_TIMEOUT = TimeUnit.SECONDS.toMillis(30)
}
