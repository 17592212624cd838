// Stand-in for Firebase Realtime Database: Firebase is not served by Maven Central, so the app runs under
// Robolectric on this in-memory, process-wide JSON tree (maps of String keys; integers kept as Long,
// decimals as Double; empty maps and null values do not exist). Answers arrive on the main Looper.
//
// Test hooks:
//   FirebaseDatabase.getInstance().getReference("a/b").setValue(value) - seeds the tree (null deletes).
//   FirebaseDatabase.reset()                   - empties the tree and drops a pending failure.
//   FirebaseDatabase.failNextWith(Exception e) - the next read answers onCancelled (a DatabaseError with
//                                                e's message) or the next setValue task fails with e.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no getReference() without a path and no setPersistenceEnabled, both of which Firebase's
 * FirebaseDatabase offers.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Map<String, Object> root = new LinkedHashMap<>();
    private Exception nextFailure;

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp here; Firebase's getInstance throws IllegalStateException when the
     * default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Test hook: empties the tree and drops a pending failure. */
    public static void reset() {
        FirebaseDatabase db = getInstance();
        synchronized (db) {
            db.root = new LinkedHashMap<>();
            db.nextFailure = null;
        }
    }

    /** Test hook: the next read or write fails with e. */
    public static void failNextWith(Exception e) {
        FirebaseDatabase db = getInstance();
        synchronized (db) {
            db.nextFailure = e;
        }
    }

    /**
     * Paths holding '.', '#', '$', '[' or ']' are accepted in this stub, unlike Firebase, which
     * throws a DatabaseException for them.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    // ---- the tree ----

    synchronized Exception takeFailure() {
        Exception e = nextFailure;
        nextFailure = null;
        return e;
    }

    /** A copy of the value at the path, or null. */
    synchronized Object read(List<String> path) {
        Object cur = root;
        for (String key : path) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<?, ?>) cur).get(key);
        }
        return plain(cur);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object plain = plain(value);
        if (path.isEmpty()) {
            root = plain instanceof Map ? (Map<String, Object>) plain : new LinkedHashMap<>();
            return;
        }
        Map<String, Object> cur = root;
        List<Map<String, Object>> trail = new ArrayList<>();
        for (String key : path.subList(0, path.size() - 1)) {
            trail.add(cur);
            Object next = cur.get(key);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                cur.put(key, next);
            }
            cur = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (plain == null) cur.remove(last);
        else cur.put(last, plain);
        trail.add(cur);
        for (int i = trail.size() - 1; i > 0; i--) { // prune maps left empty
            if (trail.get(i).isEmpty()) trail.get(i - 1).remove(path.get(i - 1));
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String p : path.split("/")) if (!p.isEmpty()) parts.add(p);
        }
        return parts;
    }

    /** Deep copy into the tree's plain forms; null for empty maps and lists. */
    static Object plain(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = plain(e.getValue());
                if (child != null) out.put(String.valueOf(e.getKey()), child);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(plain(o));
            return out.isEmpty() ? null : out;
        }
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        throw new IllegalArgumentException("Unsupported value type: " + v.getClass().getName());
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
