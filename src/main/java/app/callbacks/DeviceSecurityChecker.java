/*
 * Stateless static checks with no shared fields: isRooted looks at the build tags and then probes
 * a fixed list of file paths, while isEmulator compares several Build strings against known
 * markers. Each check returns true on its first match.
 */
package app.callbacks;

import android.os.Build;

import java.io.File;

/**
 * Device checks run by the splash screen. A device counts as rooted when its build is signed with
 * test keys or a su binary sits in one of the usual places, and as an emulator when its build
 * values carry the names emulators report.
 */
public final class DeviceSecurityChecker {
    /**
     * The paths are tried in this order with File.exists; any single existing entry is enough to
     * report root.
     */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    public static boolean isRooted() {
        // Build.TAGS is null-checked before contains is called on it; a build signed with test
        // keys returns before any file is probed.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // Any one marker is enough. The brand test needs both BRAND and DEVICE to start with
        // "generic", and PRODUCT is matched exactly against "google_sdk", while the other fields
        // use startsWith or contains.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone");
    }
}
