// Stand-in for Firebase Firestore's FirebaseFirestoreException (Firebase is not served by Maven Central;
// see FirebaseFirestore.java). Only the codes the app and the stand-in use.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code { NOT_FOUND, PERMISSION_DENIED, ABORTED, UNAVAILABLE }

    /**
     * Drops code; Firestore keeps it for getCode().
     */
    public FirebaseFirestoreException(String message, Code code) {
        super(message);
    }
}
