// Stand-in for Firebase Auth's AuthCredential: Firebase is not served by Maven Central, so this is a
// plain value (provider and the tokens it carries) for running the app under Robolectric.
package com.google.firebase.auth;

/**
 * Firebase's AuthCredential has getProvider() and getSignInMethod(), which this stub lacks.
 */
public class AuthCredential {
    final String provider;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
