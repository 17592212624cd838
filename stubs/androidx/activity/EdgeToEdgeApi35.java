// Stand-in for AndroidX Activity's edge-to-edge implementation for SDK 35: AndroidX's resources cannot be compiled
// by Debian's aapt. SDK 35 takes the same window calls as SDK 30 (EdgeToEdgeApi30); the class exists because the app
// picks it by SDK level.
package androidx.activity;

public class EdgeToEdgeApi35 extends EdgeToEdgeApi30 {
    public EdgeToEdgeApi35() {
    }
}
