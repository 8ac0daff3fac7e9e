/*
 * Serializable fare made of a name, an optional amount, a currency string and a free-form payload
 * map. @Keep stops shrinking from stripping it.
 */
package com.cynenix.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class Fare implements Serializable {

    public final String name;

    /**
     * Boxed Double, so a missing amount can stay null instead of becoming zero.
     */
    public final Double value;

    public final String currency;

    public final Map<String, Object> payload;

    public Fare(String name, Double value, String currency, Map<String, Object> payload) {
        this.name = name;
        this.value = value;
        this.currency = currency;
        this.payload = payload;
    }
}
