// Small working replacement for Firebase's Realtime Database (not served here): a copy of a subtree as
// it stood when it was read.
package com.google.firebase.database;

import java.lang.reflect.Method;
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

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    /** The children in the database's key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** A bean made by its no-argument constructor and filled through the setters of the stored keys. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) return type.cast(value);
        try {
            T bean = type.getConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1) continue;
                Object field = ((Map<?, ?>) value).get(DatabaseReference.property(setter));
                Class<?> kind = setter.getParameterTypes()[0];
                if (field instanceof Number && (kind == int.class || kind == Integer.class)) {
                    field = ((Number) field).intValue();
                }
                if (field != null) setter.invoke(bean, field);
            }
            return bean;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new IllegalStateException("Can't convert " + key + " to " + type.getName(), e);
        }
    }
}
