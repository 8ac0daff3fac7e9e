/*
 * Serializable geometry given as a type string and a value string. Equality and hashing look only
 * at value, so two geometries with the same value but different types count as equal.
 */
package com.cynenix.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class Geometry implements Serializable {

    public final String type;
    public final String value;

    public Geometry(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Geometry geometry = (Geometry) o;

        // Two null values count as equal; for example, ("a", null) equals ("b", null).
        return value != null ? value.equals(geometry.value) : geometry.value == null;

    }

    @Override
    public int hashCode() {
        // Uses only value to stay consistent with equals; a null value hashes to 0.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Geometry{" +
               "type='" + type + '\'' +
               ", value='" + value + '\'' +
               '}';
    }
}
