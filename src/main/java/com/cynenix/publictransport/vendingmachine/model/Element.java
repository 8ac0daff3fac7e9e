package com.cynenix.publictransport.vendingmachine.model;

import androidx.annotation.Keep;

/**
 * One field of the vending machine's form as its layout declares it. type picks the component:
 * 0 toggle, 1 text, 2 select, 3 station select, 4 nearest station select, 5 section select,
 * 6 text area. order is its place in the form.
 */
@Keep
public class Element {
    public final String id;
    public final int type;
    public final String label;
    public int order;

    public Element(String id, int type, String label) {
        this.id = id;
        this.type = type;
        this.label = label;
    }

    @Override
    public String toString() {
        return "Element{id='" + id + "', type=" + type + ", label='" + label + "', order=" + order + "}";
    }
}
