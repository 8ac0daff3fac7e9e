/*
 * Wraps an untyped payload; callers must cast content themselves.
 */
package com.cynenix.msp.book.model;

import androidx.annotation.Keep;

@Keep public final class BookResponse {
  public final Object content;

  public BookResponse(Object content) {
    this.content = content;
  }
}
