package com.cynenix.publictransport.vendingmachine.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The "attributes" of an element in the layout JSON: its label, and the options or sections of a
 * select field.
 */
@Keep
public class Attributes {
    public final String label;
    public List<Option> options;
    public List<Section> sections;

    public Attributes(String label) {
        this.label = label;
    }
}
