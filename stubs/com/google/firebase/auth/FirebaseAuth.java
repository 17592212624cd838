// Stand-in for Firebase Auth's FirebaseAuth: Firebase is not served by Maven Central; signs in whoever
// the credential's Google ID token names (the JWT's sub, email and name claims) and keeps that user
// process-wide until signOut, for running the app under Robolectric.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Unlike Firebase, there are no AuthStateListeners. Sign-in, signOut and account deletion change
 * getCurrentUser() without notifying anyone, so read it again after each.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    /** Signs in the user the credential's ID token names; fails when the token cannot be read. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            user = userFromIdToken(credential.idToken);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
    }

    void accountDeleted(FirebaseUser user) {
        if (currentUser != null && currentUser.getUid().equals(user.getUid())) {
            currentUser = null;
        }
    }

    /** Test hook: back to the starting state (signed out, no pending delete failure). */
    public static void reset() {
        INSTANCE.currentUser = null;
        FirebaseUser.clearTestHooks();
    }

    /** Reads the claims of a JWT "header.payload.signature" (payload: base64url JSON). */
    private static FirebaseUser userFromIdToken(String idToken) {
        if (idToken == null) {
            throw new IllegalArgumentException("The supplied auth credential has no ID token.");
        }
        String[] parts = idToken.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("The supplied auth credential is malformed.");
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            String uid = claims.optString("sub", "");
            if (uid.isEmpty()) {
                throw new IllegalArgumentException("The supplied auth credential names no user.");
            }
            return new FirebaseUser(uid, claims.isNull("email") ? null : claims.optString("email"),
                    claims.isNull("name") ? null : claims.optString("name"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("The supplied auth credential is malformed.", e);
        }
    }
}
