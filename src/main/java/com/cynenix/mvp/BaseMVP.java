/*
 * Lets an MVP screen expose its presenter, typed to that screen's view.
 */
package com.cynenix.mvp;

public interface BaseMVP<VIEW extends MVPView, PRESENTER extends MVPPresenter<VIEW>> {
  PRESENTER getPresenter();
}
