/*
 * Stand-in for Firebase's ValueEventListener, compiled into the app because the Firebase library
 * and its servers can't be reached here.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
