package com.cynenix.publictransport.vendingmachine.model.parser;

import androidx.annotation.Keep;

import com.cynenix.publictransport.vendingmachine.model.Attributes;

/**
 * An element of the layout JSON as it is written: {"type": "Select", "id": ..., "attributes": {...}}.
 */
@Keep
public class ElementJson {
    public final String type;
    public final String id;
    public final Attributes attributes;

    public ElementJson(String type, String id, Attributes attributes) {
        this.type = type;
        this.id = id;
        this.attributes = attributes;
    }
}
