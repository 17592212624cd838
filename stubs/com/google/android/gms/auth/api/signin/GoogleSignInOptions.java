// Stand-in for Google sign-in's GoogleSignInOptions (what a sign-in asks for: scopes, account, ID token,
// server client id): Play services cannot be used here (its sign-in needs the Play services app and AndroidX),
// so this is a plain value class.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoogleSignInOptions {
    public static final Scope SCOPE_EMAIL = new Scope("email");
    /** The user's id. */
    public static final Scope SCOPE_OPEN_ID = new Scope("openid");
    /** Dropped when the full Games scope is asked for. */
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    /** Default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(3,
            new ArrayList<>(java.util.Arrays.asList(new Scope("profile"), SCOPE_OPEN_ID)), null, false, false, false,
            null, null, new HashMap<>(), null);

    private final int versionCode;
    private final ArrayList<Scope> scopes;
    /** Account to sign in with, or null for the user's choice. */
    private final Account account;
    private final boolean idTokenRequested;
    private final boolean forceCodeForRefreshToken;
    private final boolean serverAuthCodeRequested;
    /** Server (web) client id. */
    private final String serverClientId;
    private final String hostedDomain;
    /** Extensions by type. */
    private final Map<Integer, Object> extensions;
    private final String logSessionId;

    public GoogleSignInOptions(int versionCode, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean forceCodeForRefreshToken, boolean serverAuthCodeRequested, String serverClientId,
            String hostedDomain, Map<Integer, Object> extensions, String logSessionId) {
        this.versionCode = versionCode;
        this.scopes = new ArrayList<>(scopes);
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = copyExtensions(extensions);
        this.logSessionId = logSessionId;
    }

    public ArrayList<Scope> getScopes() {
        // The stored list itself is returned, so changing it changes these options; Play services
        // hands back a copy.
        return scopes;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isForceCodeForRefreshToken() {
        return forceCodeForRefreshToken;
    }

    public boolean isServerAuthCodeRequested() {
        return serverAuthCodeRequested;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public String getHostedDomain() {
        return hostedDomain;
    }

    public Map<Integer, Object> getExtensions() {
        return extensions;
    }

    public String getLogSessionId() {
        return logSessionId;
    }

    /** A fresh, changeable copy of the extensions. */
    public static HashMap<Integer, Object> copyExtensions(Map<Integer, Object> extensions) {
        return extensions == null ? new HashMap<>() : new HashMap<>(extensions);
    }

    public static final class Builder {
        private final GoogleSignInOptions source;

        public Builder(GoogleSignInOptions options) {
            this.source = options;
        }

        public GoogleSignInOptions build() {
            // The copy keeps scopes as they are, duplicates and Games Lite beside full Games
            // included, while Play services' builder holds scopes in a set and drops Games Lite
            // then.
            return new GoogleSignInOptions(source.versionCode, source.scopes, source.account, source.idTokenRequested,
                    source.forceCodeForRefreshToken, source.serverAuthCodeRequested, source.serverClientId,
                    source.hostedDomain, source.extensions, source.logSessionId);
        }
    }
}
