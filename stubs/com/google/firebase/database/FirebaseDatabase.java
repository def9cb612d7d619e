/*
 * Replacement for the Firebase Realtime Database client (not served here): one in-memory tree of
 * nodes, started from database.json beside this file, with value listeners told on the main
 * thread. Only what the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root node: values are String, Long, Double, Boolean or TreeMap for a node. */
    Map<String, Object> root = new TreeMap<>();
    final List<DatabaseReference.Registration> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.load();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private void load() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            root = fromJson(new JSONObject(json));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load database.json", e);
        }
    }

    private static Map<String, Object> fromJson(JSONObject object) throws Exception {
        Map<String, Object> node = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            node.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : Values.normalize(value));
        }
        return node;
    }

    /** Reads the value stored at a slash path, or null. */
    Object read(String path) {
        Object value = root;
        for (String key : Values.segments(path)) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /** Stores a converted value at a slash path (null removes it) and tells the listeners. */
    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        List<String> keys = Values.segments(path);
        if (keys.isEmpty()) {
            root = value instanceof Map ? (Map<String, Object>) value : new TreeMap<>();
        } else {
            Map<String, Object> node = root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            String last = keys.get(keys.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.put(last, value);
            }
        }
        for (DatabaseReference.Registration registration : new ArrayList<>(listeners)) {
            if (Values.related(registration.path, path)) {
                deliver(registration);
            }
        }
    }

    /** Hands the listener a snapshot of its path, as it is now, on the main thread. */
    void deliver(DatabaseReference.Registration registration) {
        final DataSnapshot snapshot = new DataSnapshot(Values.copy(read(registration.path)));
        final ValueEventListener listener = registration.listener;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
