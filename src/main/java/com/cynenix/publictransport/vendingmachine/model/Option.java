package com.cynenix.publictransport.vendingmachine.model;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * A choice of a select field: id is what the state and events carry, value what the user reads.
 */
@Keep
public class Option {
    public final String id;
    public final String value;
    public final String description;

    public Option(String id, String value, String description) {
        this.id = id;
        this.value = value;
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Option)) return false;
        Option option = (Option) o;
        return Objects.equals(id, option.id) && Objects.equals(value, option.value)
            && Objects.equals(description, option.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value, description);
    }

    /** What a spinner row shows. */
    @Override
    public String toString() {
        return value;
    }
}
