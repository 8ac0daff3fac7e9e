/*
 * Stand-in for firebase-database's Logger (the Firebase Realtime Database SDK is not served here):
 * the log levels that FirebaseDatabase.setLogLevel takes.
 */
package com.google.firebase.database;

public interface Logger {
    enum Level {
        DEBUG, INFO, WARN, ERROR, NONE
    }
}
