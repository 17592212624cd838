// Stand-in for AndroidX's (renamed) SystemBarStyle: AndroidX's resources cannot be compiled by Debian's aapt. A bar
// style is a scrim colour for light mode and one for dark mode.
package edge;

import functions.SingleArgFunction;

public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;

    public BarStyle(int lightScrim, int darkScrim, SingleArgFunction detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
    }

    /** The bar colour for the given mode. */
    public int scrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
