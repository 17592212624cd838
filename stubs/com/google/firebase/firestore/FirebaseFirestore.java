// Stand-in for Firebase Firestore: Firebase is not served by Maven Central, so the app runs under
// Robolectric on this in-memory, process-wide database. Documents are kept by path ("users/u1",
// "users/u1/friends/u2") as deep-copied plain values (Map, List, String, Long, Double, Boolean, Timestamp).
// Every call does its work at once and answers through a Task whose listeners run later on the main
// Looper. Snapshot listeners get their first snapshot posted at once and a new one after every write
// that changes their result. Writes of a runTransaction are applied together, or not at all.
//
// Test hooks:
//   FirebaseFirestore.reset()                          - drops every document, listener and pending failure.
//   FirebaseFirestore.failNextWith(Exception e)        - the next call (get, set, update, delete, add,
//                                                        count().get, addSnapshotListener, runTransaction)
//                                                        fails with e and changes nothing.
//   FirebaseFirestore.failNextWith(String path, Exception e) - the same, for the next call on that document
//                                                        path ("users/u1") or collection path ("tournaments";
//                                                        add, queries and count use the collection path).
//   A failed snapshot listener gets (null, e) once (e wrapped as UNAVAILABLE unless it already is a
//   FirebaseFirestoreException) and nothing more.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Has no document(), batch() or collectionGroup(), which Firestore's FirebaseFirestore offers.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listening> listeners = new ArrayList<>();
    private final List<Object[]> failures = new ArrayList<>(); // {path or null, Exception}

    private FirebaseFirestore() {
    }

    /**
     * Needs no FirebaseApp here; Firestore's getInstance throws IllegalStateException when the
     * default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** Test hook: drops every document, snapshot listener and pending failure. */
    public static void reset() {
        FirebaseFirestore db = getInstance();
        synchronized (db) {
            db.documents = new TreeMap<>();
            for (Listening l : db.listeners) l.active = false;
            db.listeners.clear();
            db.failures.clear();
        }
    }

    /** Test hook: the next call on any path fails with e. */
    public static void failNextWith(Exception e) {
        failNextWith(null, e);
    }

    /** Test hook: the next call on this document or collection path fails with e. */
    public static void failNextWith(String path, Exception e) {
        FirebaseFirestore db = getInstance();
        synchronized (db) {
            db.failures.add(new Object[]{path, e});
        }
    }

    /**
     * Does not check the segment count; Firestore throws IllegalArgumentException for a path that
     * names a document.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, join(null, collectionPath));
    }

    /** Runs the function now; its writes are applied together when it returns, none if it throws. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        // The function runs exactly once, on the calling thread; Firestore runs it off the main
        // thread and may retry it several times.
        Exception failure = takeFailure(null);
        if (failure != null) return Tasks.forException(failure);
        Transaction transaction = new Transaction(this);
        TResult result;
        try {
            result = function.apply(transaction);
            commit(transaction.writes);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(result);
    }

    // ---- the store ----

    static final class Write {
        static final int SET = 0, UPDATE = 1, DELETE = 2;
        final String path;
        final int kind;
        final Map<String, Object> data; // SET: the document; UPDATE: dotted field path -> value

        private Write(String path, int kind, Map<String, Object> data) {
            this.path = path;
            this.kind = kind;
            this.data = data;
        }

        static Write set(String path, Map<String, Object> data) {
            return new Write(path, SET, data);
        }

        static Write update(String path, Map<String, Object> fields) {
            return new Write(path, UPDATE, fields);
        }

        static Write delete(String path) {
            return new Write(path, DELETE, null);
        }
    }

    /** Applies all writes or, if one cannot be applied, none; then refreshes the listeners. */
    @SuppressWarnings("unchecked")
    synchronized void commit(List<Write> writes) throws FirebaseFirestoreException {
        TreeMap<String, Map<String, Object>> next = new TreeMap<>(documents);
        for (Write w : writes) {
            Map<String, Object> old = next.get(w.path);
            if (w.kind == Write.SET) {
                next.put(w.path, (Map<String, Object>) Values.resolve(w.data, Values.MISSING));
            } else if (w.kind == Write.UPDATE) {
                if (old == null) {
                    throw new FirebaseFirestoreException("Cannot update missing document " + w.path, FirebaseFirestoreException.Code.NOT_FOUND);
                }
                Map<String, Object> doc = Values.copy(old);
                for (Map.Entry<String, Object> e : w.data.entrySet()) {
                    Values.put(doc, e.getKey(), Values.resolve(e.getValue(), Values.get(old, e.getKey())));
                }
                next.put(w.path, doc);
            } else {
                next.remove(w.path);
            }
        }
        documents = next;
        for (Listening l : new ArrayList<>(listeners)) refresh(l);
    }

    synchronized DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(this, path, Values.copy(documents.get(path)));
    }

    /** The documents a query matches, path -> stored data, in query order. */
    synchronized LinkedHashMap<String, Map<String, Object>> results(Query query) {
        String prefix = query.path + "/";
        List<Map.Entry<String, Map<String, Object>>> hits = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) < 0 && query.matches(e.getValue())) hits.add(e);
        }
        hits.sort((a, b) -> query.compare(a.getKey(), a.getValue(), b.getKey(), b.getValue()));
        LinkedHashMap<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : hits) {
            if (query.maxResults() >= 0 && out.size() >= query.maxResults()) break;
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Removes and returns the first pending failure for this path (or for any path), if there is one. */
    synchronized Exception takeFailure(String path) {
        for (Object[] f : failures) {
            if (f[0] == null || f[0].equals(path)) {
                failures.remove(f);
                return (Exception) f[1];
            }
        }
        return null;
    }

    // ---- snapshot listeners ----

    private final class Listening implements ListenerRegistration {
        final String documentPath; // or null for a query
        final Query query;
        @SuppressWarnings("rawtypes")
        final EventListener listener;
        volatile boolean active = true;
        boolean fired;
        Map<String, Object> lastDocument;
        LinkedHashMap<String, Map<String, Object>> lastResults = new LinkedHashMap<>();

        Listening(String documentPath, Query query, EventListener<?> listener) {
            this.documentPath = documentPath;
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                listeners.remove(this);
            }
        }
    }

    synchronized ListenerRegistration listen(String documentPath, Query query, EventListener<?> listener) {
        Listening l = new Listening(documentPath, query, listener);
        Exception failure = takeFailure(documentPath != null ? documentPath : query.path);
        if (failure != null) {
            FirebaseFirestoreException error = asFirestoreException(failure);
            l.active = false;
            post(() -> deliver(l, null, error, true));
            return l;
        }
        listeners.add(l);
        refresh(l);
        return l;
    }

    /** Posts a new snapshot to the listener if its result changed since the last one (or it has none yet). */
    private void refresh(Listening l) {
        Object snapshot;
        if (l.documentPath != null) {
            Map<String, Object> now = documents.get(l.documentPath);
            if (l.fired && Objects.equals(now, l.lastDocument)) return;
            l.lastDocument = now;
            snapshot = new DocumentSnapshot(this, l.documentPath, Values.copy(now));
        } else {
            LinkedHashMap<String, Map<String, Object>> now = results(l.query);
            if (l.fired && new ArrayList<>(now.entrySet()).equals(new ArrayList<>(l.lastResults.entrySet()))) return;
            snapshot = new QuerySnapshot(this, now, l.lastResults);
            l.lastResults = now;
        }
        l.fired = true;
        post(() -> deliver(l, snapshot, null, false));
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Listening l, Object snapshot, FirebaseFirestoreException error, boolean evenIfInactive) {
        if (l.active || evenIfInactive) l.listener.onEvent(snapshot, error);
    }

    // ---- helpers ----

    static FirebaseFirestoreException asFirestoreException(Exception e) {
        if (e instanceof FirebaseFirestoreException) return (FirebaseFirestoreException) e;
        FirebaseFirestoreException wrapped = new FirebaseFirestoreException(e.getMessage(), FirebaseFirestoreException.Code.UNAVAILABLE);
        wrapped.initCause(e);
        return wrapped;
    }

    /** The stored form of what set()/add() were given: a map, or an object mapped to one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> documentData(Object data) {
        if (data == null) throw new NullPointerException("data is null");
        Object plain = Values.plain(data);
        if (!(plain instanceof Map)) throw new IllegalArgumentException("Not a map or object: " + data.getClass().getName());
        return (Map<String, Object>) plain;
    }

    /** Joins a relative path to a base. */
    static String join(String base, String relative) {
        if (relative == null) throw new NullPointerException("path is null");
        return base == null ? relative : base + "/" + relative;
    }

    static String autoId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
