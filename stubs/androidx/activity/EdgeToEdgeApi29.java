// Stand-in for AndroidX Activity's edge-to-edge implementation for SDK 29: AndroidX's resources cannot be compiled
// by Debian's aapt. The bars carry their own scrims, so the system's contrast scrims are turned off.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeApi29 extends EdgeToEdgeApi28 {
    public EdgeToEdgeApi29() {
    }

    @Override
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View decorView,
                      boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
        // AndroidX turns navigation bar contrast off only for non-auto styles, and gives auto
        // styles a transparent bar; here both are always off and every bar gets its scrim.
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
