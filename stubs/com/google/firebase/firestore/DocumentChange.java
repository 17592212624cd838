// Stand-in for Firebase Firestore's DocumentChange (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): how one document differs between a query listener's previous and new result.
package com.google.firebase.firestore;

/**
 * Has no getOldIndex or getNewIndex, which Firestore's DocumentChange offers.
 */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
