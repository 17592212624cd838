// Stand-in for AndroidX Activity's edge-to-edge implementation type: AndroidX's resources cannot be compiled by
// Debian's aapt. One implementation per SDK range (EdgeToEdgeBase and its subclasses).
package androidx.activity;

import android.view.View;
import android.view.Window;

public interface EdgeToEdgeImpl {
    void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View decorView,
               boolean statusBarIsDark, boolean navigationBarIsDark);

    void adjustLayoutInDisplayCutoutMode(Window window);
}
