/*
 * Stand-in for Firebase's DatabaseReference, compiled into the app because the Firebase library
 * and its servers can't be reached here. A listener gets one read of <address>/<path>.json over
 * the database's REST interface, delivered on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {
    private String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(url + "/" + path);
    }

    /**
     * Reads the node on a background thread; onCancelled tells of a failed read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + ".json").openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    final JsonElement json = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), JsonElement.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(json));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError());
                        }
                    });
                }
            }
        }).start();
        return listener;
    }
}
