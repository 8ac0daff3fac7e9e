package com.cynenix.msp.book.model;

import androidx.annotation.Keep;

import com.cynenix.msp.book.active.ActiveBookItem;

/**
 * This model gives our API a way to deliver either an item
 * or an error, so both error cases and item cases can be
 * handled and dispatched together.
 *
 * */
@Keep public final class BookItemOrError {
  public final ActiveBookItem item;
  public final Throwable error;

  public BookItemOrError(ActiveBookItem item, Throwable error) {
    this.error = error;
    this.item = item;
  }

  /**
   * Error-only result; the item stays null.
   */
  public static BookItemOrError create(Throwable error) {
    return new BookItemOrError(null, error);
  }

  /**
   * Item-only result; the error stays null.
   */
  public static BookItemOrError create(ActiveBookItem item) {
    return new BookItemOrError(item, null);
  }

  /**
   * Both fields are compared null-safely, so two error results are equal only if their Throwables
   * are equal, which by default means the same instance.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BookItemOrError that = (BookItemOrError) o;

    if (error != null ? !error.equals(that.error) : that.error != null) return false;
    return item != null ? item.equals(that.item) : that.item == null;
  }

  @Override public int hashCode() {
    int result = error != null ? error.hashCode() : 0;
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }
}
