// Stand-in for Firebase Firestore's ListenerRegistration (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): remove() stops a snapshot listener; events not yet delivered are dropped.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
