/*
 * Key for the event-to-class map, equal when both id and event name match.
 */
package com.cynenix.network.sse;

import androidx.annotation.Keep;

@Keep
public class SSEEventType {

    public final String id;
    public final String event;

    public SSEEventType(String id, String event) {
        this.id = id;
        this.event = event;
    }

    public static SSEEventType create(String id, String event){
        return new SSEEventType(id, event);
    }

    public static SSEEventType create(String event){
        return create(null, event);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SSEEventType type = (SSEEventType) o;

        if (id != null ? !id.equals(type.id) : type.id != null) return false;
        // The id takes part in matching, so a key made by create(event) has a null id and matches
        // only events that arrived without an id line; event must be non-null here and in
        // hashCode.
        return event.equals(type.event);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + event.hashCode();
        return result;
    }
}
