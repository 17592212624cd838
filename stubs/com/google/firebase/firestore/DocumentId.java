// Stand-in for Firebase Firestore's @DocumentId (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): toObject fills the marked String (or DocumentReference) with the document's id;
// writing an object leaves it out.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DocumentId {
}
