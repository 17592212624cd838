// Stand-in for Google sign-in's GoogleSignInOptions (what a sign-in asks for: scopes, account, ID token,
// server client id), under the obfuscated member names the app reads (m, c, d, g, ...): Play services
// cannot be used here (its sign-in needs the Play services app and AndroidX), so this is a plain value class.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoogleSignInOptions {
    /** The e-mail scope. */
    public static final Scope n = new Scope("email");
    /** The OpenID scope (the user's id). */
    public static final Scope o = new Scope("openid");
    /** The Games Lite scope; dropped when the full Games scope is asked for. */
    public static final Scope p = new Scope("https://www.googleapis.com/auth/games_lite");
    /** The Games scope. */
    public static final Scope q = new Scope("https://www.googleapis.com/auth/games");

    /** Default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(3,
            new ArrayList<>(java.util.Arrays.asList(new Scope("profile"), o)), null, false, false, false,
            null, null, new HashMap<>(), null);
    public static final GoogleSignInOptions m = DEFAULT_SIGN_IN;

    private final int versionCode;
    /** Requested scopes. */
    public final ArrayList<Scope> c;
    /** Account to sign in with, or null for the user's choice. */
    public final Account d;
    private final boolean idTokenRequested;
    /** forceCodeForRefreshToken. */
    public final boolean g;
    /** serverAuthCodeRequested. */
    public final boolean h;
    /** Server (web) client id. */
    public final String i;
    /** Hosted domain. */
    public final String j;
    /** Extensions by type. */
    public final Map<Integer, Object> k;
    /** Log session id. */
    public final String l;

    public GoogleSignInOptions(int versionCode, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean forceCodeForRefreshToken, boolean serverAuthCodeRequested, String serverClientId,
            String hostedDomain, Map<Integer, Object> extensions, String logSessionId) {
        this.versionCode = versionCode;
        this.c = new ArrayList<>(scopes);
        this.d = account;
        this.idTokenRequested = idTokenRequested;
        this.g = forceCodeForRefreshToken;
        this.h = serverAuthCodeRequested;
        this.i = serverClientId;
        this.j = hostedDomain;
        this.k = extensions == null ? new HashMap<>() : new HashMap<>(extensions);
        this.l = logSessionId;
    }

    /** A fresh, changeable copy of the extensions. */
    public static HashMap<Integer, Object> d(Map<Integer, Object> extensions) {
        return extensions == null ? new HashMap<>() : new HashMap<>(extensions);
    }

    public static final class Builder {
        private final GoogleSignInOptions source;

        public Builder(GoogleSignInOptions options) {
            this.source = options;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(source.versionCode, source.c, source.d, source.idTokenRequested,
                    source.g, source.h, source.i, source.j, source.k, source.l);
        }
    }
}
