// Stand-in for AndroidX's (renamed) edge-to-edge holder: AndroidX's resources cannot be compiled by Debian's aapt.
// The default navigation bar scrims (translucent white in light mode, translucent dark grey in dark mode) and the
// bar implementation picked once per process (see MainActivity).
package edge;

public final class SystemBars {
    public static final int lightScrim = 0xE6FFFFFF;
    public static final int darkScrim = 0x801B1B1B;
    public static BarsImpl impl;

    private SystemBars() {
    }
}
