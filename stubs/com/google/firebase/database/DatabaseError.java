/*
 * Stand-in for firebase-database's DatabaseError (the Firebase Realtime Database SDK is not served
 * here): what a listener is told when a read fails.
 */
package com.google.firebase.database;

public final class DatabaseError {
    public static final int UNKNOWN_ERROR = -999;
    public static final int PERMISSION_DENIED = -3;

    private final int code;
    private final String message;
    private final Throwable cause;

    private DatabaseError(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public static DatabaseError fromCode(int code) {
        return new DatabaseError(code, code == PERMISSION_DENIED ? "Permission denied" : "Unknown error", null);
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(UNKNOWN_ERROR, "An unknown error occurred: " + e.getMessage(), e);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, cause);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
