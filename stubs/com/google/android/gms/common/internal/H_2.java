// Stand-in for Google Play services' obfuscated precondition helpers (called by the sign-in code under
// the obfuscated names i, e, b and n): Play services cannot be used here, so these are plain checks.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class H_2 {
    private H_2() {
    }

    /** checkNotNull: returns the reference, or throws when it is null. */
    public static <T> T i(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** checkNotEmpty: returns the string, or throws when it is null or empty. */
    public static String e(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException();
        }
        return string;
    }

    /** checkArgument: throws with the message when the condition is false. */
    public static void b(boolean condition, Object errorMessage) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /** The exception that reports a failed status. */
    public static ApiException n(Status status) {
        return new ApiException(status);
    }
}
