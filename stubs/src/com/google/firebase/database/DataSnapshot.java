/*
 * Stand-in for Firebase's DataSnapshot, compiled into the app because the Firebase library and
 * its servers can't be reached here. It wraps the JSON read from the database's REST interface.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final JsonElement json;

    DataSnapshot(JsonElement json) {
        this.json = json == null ? JsonNull.INSTANCE : json;
    }

    /** The elements of an array or the values of an object; nothing for other values. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                children.add(new DataSnapshot(e));
            }
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(e.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
