/*
 * Serializable pair of public name and value strings, assigned as given.
 */
package com.cardinalcommerce.shared.cs.challenge;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public String name;
    public String value;

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
