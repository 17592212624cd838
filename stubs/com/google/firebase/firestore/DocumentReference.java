// Stand-in for Firebase Firestore's DocumentReference: Firebase is not served by Maven Central; part of the
// in-memory Firestore used to run the app under Robolectric. set() replaces the whole document (a map or
// an object mapped as toObject reads it back); update() changes the named (dotted) fields and fails with
// NOT_FOUND when the document does not exist; snapshot listeners fire at once and after every change.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has no getId, getPath or getParent, which Firestore's DocumentReference offers.
 */
public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.join(path, collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        Exception failure = firestore.takeFailure(path);
        if (failure != null) return Tasks.forException(failure);
        return Tasks.forResult(firestore.snapshot(path));
    }

    public Task<Void> set(Object data) {
        return write(FirebaseFirestore.Write.set(path, FirebaseFirestore.documentData(data)));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return write(FirebaseFirestore.Write.update(path, fields(field, value, moreFieldsAndValues)));
    }

    public Task<Void> delete() {
        return write(FirebaseFirestore.Write.delete(path));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, null, listener);
    }

    private Task<Void> write(FirebaseFirestore.Write w) {
        Exception failure = firestore.takeFailure(path);
        if (failure != null) return Tasks.forException(failure);
        try {
            firestore.commit(Collections.singletonList(w));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    static Map<String, Object> fields(String field, Object value, Object... more) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(field, Values.plain(value));
        // An odd count of extra arguments throws ArrayIndexOutOfBoundsException here, unlike
        // Firestore, which throws IllegalArgumentException.
        for (int i = 0; i < more.length; i += 2) map.put((String) more[i], Values.plain(more[i + 1]));
        return map;
    }
}
