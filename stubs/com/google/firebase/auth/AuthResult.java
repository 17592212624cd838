// Stand-in for Firebase Auth's AuthResult: Firebase is not served by Maven Central; the outcome of a
// sign-in, for running the app under Robolectric.
package com.google.firebase.auth;

/**
 * Unlike Firebase's AuthResult, there is no getUser() here.
 */
public class AuthResult {
    AuthResult() {
    }
}
