// Stand-in for Firebase Auth's GoogleAuthProvider: Firebase is not served by Maven Central; makes the
// credential that carries a Google ID token, for running the app under Robolectric.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /**
     * Unlike Firebase, two null tokens are not rejected here, and only the ID token is ever used
     * when signing in.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken, accessToken);
    }
}
