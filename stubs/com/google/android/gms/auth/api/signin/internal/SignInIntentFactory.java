// Stand-in for Google sign-in's internal intent helper: Play services cannot be used here, so the sign-in
// service is a plain stand-in. create() makes the intent that asks the sign-in screen for an account; the
// screen's answer is an activity result with the Parcelable extras "googleSignInAccount" and
// "googleSignInStatus" (under Robolectric a test gives it, built with resultIntent / failureIntent).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class SignInIntentFactory {
    public static final Logger logger = new Logger("SignIn");

    private SignInIntentFactory() {
    }

    /** The intent that opens the sign-in screen for these options. */
    public static Intent create(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        intent.putExtra("serverClientId", options.getServerClientId());
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.toString());
        }
        intent.putStringArrayListExtra("scopes", scopes);
        return intent;
    }

    /** Test hook: the sign-in screen's answer for a chosen account. */
    public static Intent resultIntent(GoogleSignInAccount account) {
        Intent data = new Intent();
        data.putExtra("googleSignInAccount", account);
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return data;
    }

    /** Test hook: the sign-in screen's answer when sign-in failed with this status. */
    public static Intent failureIntent(Status status) {
        Intent data = new Intent();
        data.putExtra("googleSignInStatus", status);
        return data;
    }

    /** Test hook: an unsigned Google ID token (JWT) naming the user by sub, email and name. */
    public static String idToken(String uid, String email, String name) {
        try {
            JSONObject claims = new JSONObject();
            claims.put("sub", uid);
            claims.put("email", email);
            claims.put("name", name);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            String header = Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags);
            String payload = Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags);
            return header + "." + payload + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
