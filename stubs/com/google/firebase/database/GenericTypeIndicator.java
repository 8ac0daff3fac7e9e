/*
 * Stand-in for firebase-database's GenericTypeIndicator (the Firebase Realtime Database SDK is not
 * served here): an anonymous or named subclass carries the generic type that a value is read as.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
