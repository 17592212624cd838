// Stand-in for Firebase Auth's FirebaseUser: Firebase is not served by Maven Central; a signed-in user
// (uid, e-mail, display name from the ID token) that can delete its account, for running the app under
// Robolectric.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    /** Test hook: when set, the next delete() fails with this exception (then it is cleared). */
    private static Exception nextDeleteFailure;

    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Deletes the account; the user is signed out when it was the current one. */
    public Task<Void> delete() {
        Exception failure = nextDeleteFailure;
        if (failure != null) {
            nextDeleteFailure = null;
            return Tasks.forException(failure);
        }
        FirebaseAuth.getInstance().accountDeleted(this);
        return Tasks.forResult(null);
    }

    /** Test hook: makes the next delete() fail with the given exception. */
    public static void failNextDelete(Exception failure) {
        nextDeleteFailure = failure;
    }

    static void clearTestHooks() {
        nextDeleteFailure = null;
    }
}
