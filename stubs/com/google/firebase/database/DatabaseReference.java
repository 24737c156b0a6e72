// Small working replacement for Firebase's Realtime Database (not served here): a path in the one tree.
// Writes take Strings, numbers (integer types kept as Long), Booleans, Maps and beans by their getters;
// a single read hands a copy of the subtree to the main thread after the call returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private static long lastPushTime;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, String.join("/", path) + "/" + key);
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
            return child("-" + Long.toString(lastPushTime, 36));
        }
    }

    public String getKey() {
        return path[path.length - 1];
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Object tree = toTree(value);
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) node.put(path[i], next = new TreeMap<>(FirebaseDatabase.KEY_ORDER));
                node = (Map<String, Object>) next;
            }
            if (tree == null) node.remove(getKey());
            else node.put(getKey(), tree);
        }
    }

    public void updateChildren(Map<String, Object> children) {
        for (Map.Entry<String, Object> entry : children.entrySet()) child(entry.getKey()).setValue(entry.getValue());
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(getKey(), read())));
    }

    private Object read() {
        synchronized (database) {
            Object node = database.root;
            for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            return toTree(node);
        }
    }

    /** A stored copy of the value: a sorted map for a node, null for nothing. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) return value;
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> tree = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Object child = toTree(entry.getValue());
                    if (child != null) tree.put(String.valueOf(entry.getKey()), child);
                }
            } else {
                for (Method getter : value.getClass().getMethods()) {
                    if (!getter.getName().startsWith("get") || getter.getParameterCount() != 0
                            || getter.getDeclaringClass() == Object.class) continue;
                    Object child = toTree(getter.invoke(value));
                    if (child != null) tree.put(property(getter), child);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't store " + value.getClass(), e);
        }
        return tree.isEmpty() ? null : tree;
    }

    /** getS_title and setS_title both stand for the key s_title. */
    static String property(Method accessor) {
        String name = accessor.getName().substring(3);
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
