/*
 * Abstract base holding a suggestion's content, a fixed priority and a mutable order; subclasses
 * supply title, description and id, and may replace the default place icon.
 */
package com.cynenix.theme.model;

import com.cynenix.theme.R;

public abstract class Suggestion<T> {

    public final T content;
    public final int priority;
    /**
     * Mutable and left out of equals and hashCode, so reordering never changes equality.
     */
    public int order;

    public Suggestion(T content, int priority, int order) {
        this.content = content;
        this.priority = priority;
        this.order = order;
    }

    public T getContent() {
        return content;
    }

    public int getIcon() {
        return R.drawable.theme_ic_place;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        Suggestion<?> that = (Suggestion<?>) o;

        // Equal only for the same runtime class, the same priority and non-null equal content;
        // null content never matches another object, so two CurrentLocationSuggestion instances
        // are never equal.
        return priority == that.priority && !(content == null || !content.equals(that.content));
    }

    @Override public int hashCode() {
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + priority;
        return result;
    }

    abstract public String id();
}
