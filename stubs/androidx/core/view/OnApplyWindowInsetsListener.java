// Stand-in for AndroidX Core's OnApplyWindowInsetsListener: AndroidX's resources cannot be compiled by Debian's aapt.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
