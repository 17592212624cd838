// Stand-in for Firebase Firestore's AggregateSource (Firebase is not served by Maven Central; see
// FirebaseFirestore.java). The in-memory database is the server.
package com.google.firebase.firestore;

public enum AggregateSource { SERVER }
