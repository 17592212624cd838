// Stand-in for AndroidX Core's ContextCompat: AndroidX's resources cannot be compiled by Debian's aapt; the app runs
// on SDK 35, so the framework call is made directly.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
