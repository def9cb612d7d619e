/*
 * Part of the replacement for the Firebase Realtime Database client (see FirebaseDatabase): a
 * place in the tree, addressed by a slash path.
 */
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** An empty name leaves the path as it is. */
    public DatabaseReference child(String name) {
        if (name.isEmpty()) {
            return this;
        }
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** A new child whose key is unique and sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        List<String> keys = Values.segments(path);
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    public void setValue(Object value) {
        database.write(path, Values.convert(value));
    }

    /** The listener gets the current value now and again after every change at, under or above this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        database.listeners.add(registration);
        database.deliver(registration);
        return listener;
    }

    /** The listener hears no more of this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.listeners.removeIf(registration -> registration.listener == listener && registration.path.equals(path));
    }

    /** The time in milliseconds, then a count of the keys made in that millisecond. */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
            now /= 64;
        }
        for (int i = 0, count = pushCount; i < 4; i++) {
            key.insert(8, PUSH_CHARS.charAt(count % 64));
            count /= 64;
        }
        return key.toString();
    }

    static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
