// Stand-in for AndroidX Core's ViewCompat insets helper: AndroidX's resources cannot be compiled by Debian's aapt.
// The listener is handed the framework insets wrapped as WindowInsetsCompat; insets are asked for again so it runs
// once the view is attached.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
        // AndroidX's ViewCompat does not request insets here; this stub does.
        view.requestApplyInsets();
    }
}
