/*
 * Marker interface without methods; view implementations implement it to mark themselves.
 */
package com.cynenix.mvp;

public interface MVPView {

}
