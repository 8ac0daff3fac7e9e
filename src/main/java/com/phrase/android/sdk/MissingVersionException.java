/*
 * Checked exception getVersionFromURL throws when the query lacks a non-empty version.
 */
package com.phrase.android.sdk;

public class MissingVersionException extends Exception {
}
