/*
 * A value type for one option group. Equality and hash both come from the title and the option
 * list, so two sections compare by content rather than by identity.
 */
package com.cynenix.publictransport.vendingmachine.model;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Objects;

/**
 * A titled group of options of a section select field.
 */
@Keep
public class Section {
    public final String title;
    public final List<Option> options;

    public Section(String title, List<Option> options) {
        this.title = title;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Section)) return false;
        Section section = (Section) o;
        // Lists compare in order, element by element, through Option.equals. A null title or list
        // equals only another null.
        return Objects.equals(title, section.title) && Objects.equals(options, section.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, options);
    }
}
