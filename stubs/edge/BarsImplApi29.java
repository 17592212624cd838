// Stand-in for AndroidX's (renamed) edge-to-edge implementation for SDK 29: AndroidX's resources cannot be compiled
// by Debian's aapt. The bars carry their own scrims, so the system's contrast scrims are turned off.
package edge;

import android.view.View;
import android.view.Window;

public class BarsImplApi29 extends BarsImplApi28 {
    public BarsImplApi29() {
    }

    @Override
    public void apply(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View decorView,
                      boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.apply(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
