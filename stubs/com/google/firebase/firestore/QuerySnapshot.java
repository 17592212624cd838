// Stand-in for Firebase Firestore's QuerySnapshot: Firebase is not served by Maven Central; part of the
// in-memory Firestore used to run the app under Robolectric. The documents of a query result in query
// order, and the changes against the result the same listener saw before (REMOVED, then ADDED, then
// MODIFIED; a get() or a listener's first result has every document ADDED).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();
    private final List<DocumentChange> changes = new ArrayList<>();

    /** now and before map document paths to stored data, in query order. */
    QuerySnapshot(FirebaseFirestore firestore, Map<String, Map<String, Object>> now, Map<String, Map<String, Object>> before) {
        for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
            documents.add(new QueryDocumentSnapshot(firestore, e.getKey(), Values.copy(e.getValue())));
        }
        for (Map.Entry<String, Map<String, Object>> e : before.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new QueryDocumentSnapshot(firestore, e.getKey(), Values.copy(e.getValue()))));
            }
        }
        for (QueryDocumentSnapshot doc : documents) {
            if (!before.containsKey(doc.path)) changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
        }
        for (QueryDocumentSnapshot doc : documents) {
            if (before.containsKey(doc.path) && !before.get(doc.path).equals(now.get(doc.path))) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
            }
        }
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return Collections.unmodifiableList(changes);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (QueryDocumentSnapshot doc : documents) list.add(doc.toObject(clazz));
        return list;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.unmodifiableList(documents).iterator();
    }
}
