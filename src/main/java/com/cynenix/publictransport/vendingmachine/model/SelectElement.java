package com.cynenix.publictransport.vendingmachine.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A select field with all options it may offer; the state says which of them show.
 */
@Keep
public class SelectElement extends Element {
    public final List<Option> options;

    public SelectElement(String id, String label, List<Option> options) {
        super(id, 2, label);
        this.options = options;
    }
}
