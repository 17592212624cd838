// Stand-in for Firebase Firestore's CollectionReference: Firebase is not served by Maven Central; part of
// the in-memory Firestore used to run the app under Robolectric. A collection (or sub-collection) path;
// add() stores a new document under a generated 20-character id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>(), new ArrayList<>(), -1);
    }

    /**
     * Has no segment-count check, so a path that names a collection is accepted here, where
     * Firestore throws IllegalArgumentException.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, FirebaseFirestore.join(path, documentPath));
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document(FirebaseFirestore.autoId());
        Map<String, Object> map = FirebaseFirestore.documentData(data);
        Exception failure = firestore.takeFailure(path);
        if (failure != null) return Tasks.forException(failure);
        try {
            firestore.commit(Collections.singletonList(FirebaseFirestore.Write.set(ref.path, map)));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(ref);
    }
}
