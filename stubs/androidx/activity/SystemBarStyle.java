// Stand-in for AndroidX Activity's SystemBarStyle: AndroidX's resources cannot be compiled by Debian's aapt. A bar
// style is a scrim colour for light mode and one for dark mode.
package androidx.activity;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class SystemBarStyle {
    private final int lightScrim;
    private final int darkScrim;

    private SystemBarStyle(int lightScrim, int darkScrim) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }

    /**
     * detectDarkMode is dropped here; AndroidX keeps it and uses it to decide whether the bars
     * count as dark.
     */
    public static SystemBarStyle auto(int lightScrim, int darkScrim, Function1<Resources, Boolean> detectDarkMode) {
        return new SystemBarStyle(lightScrim, darkScrim);
    }

    /** The bar colour for the given mode. */
    public int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
