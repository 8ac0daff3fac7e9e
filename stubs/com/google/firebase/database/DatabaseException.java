/*
 * Stand-in for firebase-database's DatabaseException (the Firebase Realtime Database SDK is not
 * served here).
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
