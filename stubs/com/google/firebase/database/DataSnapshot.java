// Stand-in for Firebase Realtime Database's DataSnapshot (Firebase is not served by Maven Central; see
// FirebaseDatabase.java): a copy of one node of the tree as it was read; a missing node has value null.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object cur = value;
        for (String part : FirebaseDatabase.split(path)) {
            cur = cur instanceof Map ? ((Map<?, ?>) cur).get(part) : null;
        }
        return new DataSnapshot(cur);
    }

    /** The value as stored: Map, List, String, Long, Double, Boolean or null. */
    public Object getValue() {
        return FirebaseDatabase.plain(value);
    }

    /** The value converted to a plain type (numbers to the wanted number type). */
    public <T> T getValue(Class<T> valueType) {
        Object v = value;
        if (v == null) return null;
        if (valueType == Long.class && v instanceof Number) v = ((Number) v).longValue();
        else if (valueType == Integer.class && v instanceof Number) v = ((Number) v).intValue();
        else if (valueType == Double.class && v instanceof Number) v = ((Number) v).doubleValue();
        else if ((valueType == Map.class || valueType == List.class || valueType == Object.class)) v = FirebaseDatabase.plain(v);
        if (!valueType.isInstance(v)) {
            throw new RuntimeException("Failed to convert value of type " + v.getClass().getName() + " to " + valueType.getName());
        }
        return valueType.cast(v);
    }
}
