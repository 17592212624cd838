// Stand-in for AndroidX Core's (renamed) ViewCompat insets helper: AndroidX's resources cannot be compiled by
// Debian's aapt. The listener is the framework's View.OnApplyWindowInsetsListener; insets are asked for again so it
// runs once the view is attached.
package viewsupport;

import android.view.View;

public final class WindowInsetsSupport {
    private WindowInsetsSupport() {
    }

    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
        view.requestApplyInsets();
    }
}
