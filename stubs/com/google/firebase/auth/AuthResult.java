// Stand-in for Firebase Auth's AuthResult: Firebase is not served by Maven Central; the outcome of a
// sign-in (the signed-in user), for running the app under Robolectric.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
