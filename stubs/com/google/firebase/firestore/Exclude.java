// Stand-in for Firebase Firestore's @Exclude (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): the marked field, getter or setter is not mapped.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Exclude {
}
