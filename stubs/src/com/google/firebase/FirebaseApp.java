/*
 * Stand-in for Firebase's FirebaseApp, compiled into the app because the Firebase library and
 * its servers can't be reached here. It only records whether the app has been deleted.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private volatile boolean deleted;

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }

    public void delete() {
        deleted = true;
    }

    /** Read by the database stand-in, which lives in another package. */
    public boolean isDeleted() {
        return deleted;
    }
}
