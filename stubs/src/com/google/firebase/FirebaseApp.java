/*
 * Stand-in for Firebase's FirebaseApp, compiled into the app because the Firebase library and
 * its servers can't be reached here.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }

    /**
     * The database stand-in keeps nothing open between reads, so there is nothing to release.
     */
    public void delete() {
    }
}
