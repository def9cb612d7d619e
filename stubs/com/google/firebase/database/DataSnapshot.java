/*
 * Part of the replacement for the Firebase Realtime Database client (see FirebaseDatabase): the
 * value of one place in the tree at the time it was read.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object child = value;
        for (String name : Values.segments(path)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(name) : null;
        }
        return new DataSnapshot(child);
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
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }
}
