// Stand-in for AndroidX's (renamed) edge-to-edge implementation for SDK 35: AndroidX's resources cannot be compiled
// by Debian's aapt. SDK 35 takes the same window calls as SDK 30 (BarsImplApi30); the class exists because the app
// picks it by SDK level.
package edge;

public class BarsImplApi35 extends BarsImplApi30 {
    public BarsImplApi35() {
    }
}
