// Stand-in for Firebase Firestore's QueryDocumentSnapshot (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): a document found by a query, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        super(firestore, path, data);
    }
}
