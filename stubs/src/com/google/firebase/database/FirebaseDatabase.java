/*
 * Stand-in for Firebase's realtime database entry point, compiled into the app because the
 * Firebase library and its servers can't be reached here. The database address is read from the
 * JVM system property "firebase.database.url" (default http://127.0.0.1:8080).
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private final FirebaseApp app;
    private final String url;

    private FirebaseDatabase(FirebaseApp app, String url) {
        this.app = app;
        this.url = url;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        String url = System.getProperty("firebase.database.url", "http://127.0.0.1:8080");
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return new FirebaseDatabase(app, url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(app, url, "");
    }
}
