// Stand-in for Firebase Realtime Database's DatabaseError (Firebase is not served by Maven Central; see
// FirebaseDatabase.java): why a read was cancelled.
package com.google.firebase.database;

/**
 * There is no getMessage(), getCode() or toException() here, unlike Firebase; only toString()
 * shows the message.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
