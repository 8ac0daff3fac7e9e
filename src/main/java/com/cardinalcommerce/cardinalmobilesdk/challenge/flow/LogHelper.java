package com.cardinalcommerce.cardinalmobilesdk.challenge.flow;

import com.cardinalcommerce.shared.cs.utils.DebugLogger;

public class LogHelper {
    public final String tag;
    public final DebugLogger thisLogger;

    public LogHelper() {
        // Uses LogHelper.class, so the tag is LogHelper even in subclasses.
        this.tag = LogHelper.class.getSimpleName();
        this.thisLogger = DebugLogger.getInstance();
    }
}
