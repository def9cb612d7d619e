/*
 * Part of the replacement for the Firebase Realtime Database client (see FirebaseDatabase): the
 * value of one place in the tree at the time it was read.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        List<String> keys = Values.segments(path);
        Object child = value;
        for (String name : keys) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(name) : null;
        }
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), child);
    }

    public boolean exists() {
        return value != null;
    }

    /** A string, a Long, a Double, a Boolean, or a Map for a node. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return Values.toObject(value, type);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
