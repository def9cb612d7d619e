/*
 * Part of the replacement for the Firebase Realtime Database client (see FirebaseDatabase): paths,
 * and the conversion of stored values to and from the app's objects.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Backs the database replacement: splits and compares slash paths, turns setValue input into
 * TreeMap nodes with Long, Double, String or Boolean leaves, copies such trees and rebuilds
 * objects through setters.
 */
final class Values {

    private Values() {
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** True when one path is the other or lies under it. */
    static boolean related(String a, String b) {
        return a.equals(b) || a.isEmpty() || b.isEmpty() || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /** Numbers are kept as Long, or Double when they have a fraction, as the database gives them. */
    static Object normalize(Object value) {
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        return null;
    }

    /** Turns what setValue is given into stored values: a map or a plain object becomes a node. */
    static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return normalize(value);
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                // Only public get-prefixed getters are read, unlike Firebase, which also reads
                // is-getters and public fields.
                if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                        && name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
                    try {
                        put(node, Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("cannot read " + name, e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object converted = convert(value);
        if (converted != null) {
            node.put(key, converted);
        }
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            node.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return node;
    }

    /** Builds an object of the class from a node, through its no-argument constructor and setters. */
    @SuppressWarnings("unchecked")
    static <T> T toObject(Object value, Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("cannot convert " + value + " to " + type.getName());
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = (String) entry.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        method.invoke(object, toObject(entry.getValue(), wrap(method.getParameterTypes()[0])));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + type.getName(), e);
        }
    }

    /**
     * Only long, double and boolean are mapped, so an int setter fails with an exception here,
     * where Firebase converts the stored Long.
     */
    private static Class<?> wrap(Class<?> type) {
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }
}
