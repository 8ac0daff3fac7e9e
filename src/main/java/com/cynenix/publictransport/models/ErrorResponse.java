/*
 * Holds a list of errors of unspecified element type, and @Keep stops code shrinking from removing
 * or renaming it.
 */
package com.cynenix.publictransport.models;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class ErrorResponse {

    public final List<Object> errors;

    public ErrorResponse(List<Object> errors) {
        this.errors = errors;
    }

}
