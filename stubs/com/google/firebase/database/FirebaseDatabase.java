// Small working replacement for Firebase's Realtime Database (not served here): one tree of values per
// process, addressed by slash-separated paths. Children sort as Firebase sorts them: integer-like keys
// first and numerically, then the rest as strings.
package com.google.firebase.database;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final Map<String, Object> root = new TreeMap<>(KEY_ORDER);

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static Integer asInt(String key) {
        try {
            int n = Integer.parseInt(key);
            return String.valueOf(n).equals(key) ? n : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
