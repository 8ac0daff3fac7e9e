package com.cynenix.mvp;

/**
 * Thrown by {@link MVPPresenter#getView()} while no view is attached.
 */
public class ViewNotAttachedException extends RuntimeException {
  public ViewNotAttachedException() {
    super("No view is attached to the presenter");
  }
}
