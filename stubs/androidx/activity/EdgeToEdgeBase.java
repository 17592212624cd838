// Stand-in for AndroidX Activity's edge-to-edge implementation for the oldest SDKs: AndroidX's resources cannot be
// compiled by Debian's aapt. Lays the window out behind the system bars and colours the bars with their styles'
// scrims, with dark icons on light bars; the subclasses add what newer SDKs offer.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeBase implements EdgeToEdgeImpl {
    public EdgeToEdgeBase() {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View decorView,
                      boolean statusBarIsDark, boolean navigationBarIsDark) {
        // AndroidX's base setUp is empty; this one sets the layout flags and colours the bars.
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        flags = statusBarIsDark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = navigationBarIsDark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarStyle.getScrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrim(navigationBarIsDark));
    }

    /** Before SDK 28 there is no display cutout to lay out into, so the window stays as it is. */
    @Override
    public void adjustLayoutInDisplayCutoutMode(Window window) {
    }
}
