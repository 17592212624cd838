// Stand-in for Firebase Firestore's Transaction: Firebase is not served by Maven Central; part of the
// in-memory Firestore used to run the app under Robolectric. Reads see the stored documents; writes are
// collected and applied together after the function returns (see FirebaseFirestore.runTransaction).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        Exception failure = firestore.takeFailure(ref.path);
        if (failure != null) throw FirebaseFirestore.asFirestoreException(failure);
        // Reads are allowed here even after update() calls, unlike Firestore, which fails a
        // transaction that reads after it has written.
        return firestore.snapshot(ref.path);
    }

    public Transaction update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(FirebaseFirestore.Write.update(ref.path, DocumentReference.fields(field, value, moreFieldsAndValues)));
        return this;
    }
}
