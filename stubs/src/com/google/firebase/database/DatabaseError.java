/*
 * Stand-in for Firebase's DatabaseError, compiled into the app because the Firebase library and
 * its servers can't be reached here. It tells that a read failed.
 */
package com.google.firebase.database;

public class DatabaseError {
}
