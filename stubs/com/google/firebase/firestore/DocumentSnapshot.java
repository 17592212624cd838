// Stand-in for Firebase Firestore's DocumentSnapshot: Firebase is not served by Maven Central; part of the
// in-memory Firestore used to run the app under Robolectric. A private deep copy of one document as it was
// when read (data null = the document does not exist). Field names may be dotted paths into nested maps.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

/**
 * Has no getData, getDouble or getReference, which Firestore's DocumentSnapshot offers.
 */
public class DocumentSnapshot {
    final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    public boolean contains(String field) {
        return data != null && Values.get(data, field) != Values.MISSING;
    }

    public Object get(String field) {
        Object v = data == null ? null : Values.get(data, field);
        return v == Values.MISSING ? null : v;
    }

    public String getString(String field) {
        return typed(field, String.class);
    }

    /** Any stored number, as a Long. */
    public Long getLong(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return typed(field, Boolean.class);
    }

    public Timestamp getTimestamp(String field) {
        return typed(field, Timestamp.class);
    }

    /** The document mapped onto a new T (see Mapper), or null if the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Mapper.toObject(data, valueType, this);
    }

    private <T> T typed(String field, Class<T> type) {
        Object v = get(field);
        if (v != null && !type.isInstance(v)) {
            throw new RuntimeException("Field '" + field + "' holds " + v.getClass().getName() + ", not " + type.getName());
        }
        return type.cast(v);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{path=" + path + ", data=" + data + "}";
    }
}
