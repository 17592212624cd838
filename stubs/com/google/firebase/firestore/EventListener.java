// Stand-in for Firebase Firestore's EventListener (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): gets a snapshot, or null and the error when listening failed.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
