/*
 * One parsed server-sent event with its id, name and converted data; content(Class) only casts, so
 * a wrong class fails at the caller.
 */
package com.cynenix.network.sse;

import androidx.annotation.Keep;

@Keep
public final class SSEEvent {

    public final String id;
    public final String eventType;
    public final Object content;

    public SSEEvent(String id, String eventType, Object content) {
        this.id = id;
        this.eventType = eventType;
        this.content = content;
    }

    @SuppressWarnings("unchecked")
    public <T> T content(Class<T> clazz) {
        return (T) content;
    }
}
