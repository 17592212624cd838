// Stand-in for Firebase Firestore's @PropertyName (Firebase is not served by Maven Central; see
// FirebaseFirestore.java): the stored field name of a public field, getter or setter.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PropertyName {
    String value();
}
