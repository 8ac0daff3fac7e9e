/*
 * Serializable pair of a provider id and a name, kept from shrinking by @Keep.
 */
package com.cynenix.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProviderData implements Serializable {

    public final String id;

    public final String name;

    public ProviderData(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
