/*
 * Serializable stop holding only a name; Step.Detail keeps a list of these.
 */
package com.cynenix.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class IntermediateStop implements Serializable {

    public final String name;

    public IntermediateStop(String name) {
        this.name = name;
    }
}
