/*
 * Checked exception fetchLocale throws when a translation download fails.
 */
package com.phrase.android.sdk;

public class FailedUpdateException extends Exception {
}
