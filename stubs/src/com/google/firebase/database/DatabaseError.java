/*
 * Stand-in for Firebase's DatabaseError, compiled into the app because the Firebase library and
 * its servers can't be reached here. It carries the message of the failure that caused it.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(Throwable cause) {
        this.message = cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName();
    }

    public String getMessage() {
        return message;
    }
}
