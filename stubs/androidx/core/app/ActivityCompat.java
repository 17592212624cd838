// Stand-in for AndroidX Core's ActivityCompat: AndroidX's resources cannot be compiled by Debian's aapt; the app runs
// on SDK 35, so the framework call is made directly (the answer arrives in Activity.onRequestPermissionsResult).
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Null or empty names pass straight through here; ActivityCompat throws
        // IllegalArgumentException for them.
        activity.requestPermissions(permissions, requestCode);
    }
}
