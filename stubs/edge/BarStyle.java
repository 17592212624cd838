// Stand-in for AndroidX's (renamed) SystemBarStyle: AndroidX's resources cannot be compiled by Debian's aapt. A bar
// style is a scrim colour for light mode, one for dark mode, and the check that tells which mode applies.
package edge;

import functions.SingleArgFunction;

public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final SingleArgFunction detectDarkMode;

    public BarStyle(int lightScrim, int darkScrim, SingleArgFunction detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    /** The bar colour for the given mode. */
    public int scrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
