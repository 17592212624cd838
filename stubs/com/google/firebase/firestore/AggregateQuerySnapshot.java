// Stand-in for Firebase Firestore's AggregateQuerySnapshot (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): the number of documents a query matched.
package com.google.firebase.firestore;

public class AggregateQuerySnapshot {
    private final long count;

    AggregateQuerySnapshot(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
