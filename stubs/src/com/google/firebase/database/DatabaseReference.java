/*
 * Stand-in for Firebase's DatabaseReference, compiled into the app because the Firebase library
 * and its servers can't be reached here. A listener gets one read of <address>/<path>.json over
 * the database's REST interface, delivered on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {
    private final FirebaseApp app;
    private final String url;
    private final String path;

    DatabaseReference(FirebaseApp app, String url, String path) {
        this.app = app;
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        String trimmed = childPath;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        if (trimmed.isEmpty()) {
            return this;
        }
        return new DatabaseReference(app, url, path.isEmpty() ? trimmed : path + "/" + trimmed);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JsonElement json = null;
                Exception failure = null;
                try {
                    if (app != null && app.isDeleted()) {
                        throw new IllegalStateException("FirebaseApp was deleted");
                    }
                    json = fetch(url + "/" + path + ".json");
                } catch (Exception e) {
                    failure = e;
                }
                final JsonElement result = json;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null && app != null && app.isDeleted()) {
                            listener.onCancelled(new DatabaseError(new IllegalStateException("FirebaseApp was deleted")));
                        } else if (error == null) {
                            listener.onDataChange(new DataSnapshot(result));
                        } else {
                            listener.onCancelled(new DatabaseError(error));
                        }
                    }
                });
            }
        }, "firebase-database-stub");
        thread.setDaemon(true);
        thread.start();
        return listener;
    }

    private static JsonElement fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
