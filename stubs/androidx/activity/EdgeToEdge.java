// Stand-in for AndroidX Activity's EdgeToEdge: AndroidX's resources cannot be compiled by Debian's aapt. The
// navigation bar scrims (white in light mode, black in dark mode) and the bar implementation picked once per
// process (see MainActivity).
package androidx.activity;

public final class EdgeToEdge {
    /**
     * Opaque white here, unlike AndroidX, whose default light scrim is translucent white.
     */
    private static final int DefaultLightScrim = 0xFFFFFFFF;
    private static final int DefaultDarkScrim = 0xFF000000;
    public static EdgeToEdgeImpl Impl;

    private EdgeToEdge() {
    }

    public static int getDefaultLightScrim() {
        return DefaultLightScrim;
    }

    public static int getDefaultDarkScrim() {
        return DefaultDarkScrim;
    }
}
