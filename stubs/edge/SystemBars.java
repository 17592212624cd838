// Stand-in for AndroidX's (renamed) edge-to-edge holder: AndroidX's resources cannot be compiled by Debian's aapt.
// The navigation bar scrims (white in light mode, black in dark mode) and the bar implementation picked once per
// process (see MainActivity).
package edge;

public final class SystemBars {
    public static final int lightScrim = 0xFFFFFFFF;
    public static final int darkScrim = 0xFF000000;
    public static BarsImpl impl;

    private SystemBars() {
    }
}
