package com.cynenix.publictransport.vendingmachine.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A select field whose options are grouped under section titles.
 */
@Keep
public class SectionSelectElement extends Element {
    public final List<Section> sections;

    public SectionSelectElement(String id, String label, List<Section> sections) {
        super(id, 5, label);
        this.sections = sections;
    }
}
