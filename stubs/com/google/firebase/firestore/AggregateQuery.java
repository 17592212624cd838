// Stand-in for Firebase Firestore's AggregateQuery (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): count() of a query, counted over the in-memory documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AggregateQuery {
    private final Query query;

    AggregateQuery(Query query) {
        this.query = query;
    }

    public Task<AggregateQuerySnapshot> get(AggregateSource source) {
        FirebaseFirestore db = query.firestore;
        Exception failure = db.takeFailure(query.path);
        if (failure != null) return Tasks.forException(failure);
        return Tasks.forResult(new AggregateQuerySnapshot(db.results(query).size()));
    }
}
