// Stand-in for Firebase Realtime Database's DataSnapshot (Firebase is not served by Maven Central; see
// FirebaseDatabase.java): a copy of one node of the tree as it was read; a missing node has value null.
package com.google.firebase.database;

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

    /** The value as the wanted type (any number as a Long). */
    public <T> T getValue(Class<T> valueType) {
        Object v = value;
        if (v == null) return null;
        if (valueType == Long.class && v instanceof Number) v = ((Number) v).longValue();
        if (!valueType.isInstance(v)) {
            throw new RuntimeException("Failed to convert value of type " + v.getClass().getName() + " to " + valueType.getName());
        }
        return valueType.cast(v);
    }
}
