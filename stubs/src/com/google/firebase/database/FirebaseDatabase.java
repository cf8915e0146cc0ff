/*
 * Stand-in for Firebase's realtime database entry point, compiled into the app because the
 * Firebase library and its servers can't be reached here. The database address is the JVM system
 * property "firebase.database.url" (default http://127.0.0.1:8080, this machine).
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty("firebase.database.url", "http://127.0.0.1:8080"));
    }
}
