/*
 * Stand-in for firebase-database's ValueEventListener (the Firebase Realtime Database SDK is not
 * served here).
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
