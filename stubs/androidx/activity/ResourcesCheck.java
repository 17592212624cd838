// Stand-in for AndroidX Activity's edge-to-edge dark-mode check (SystemBarStyle.auto's default detectDarkMode):
// AndroidX's resources cannot be compiled by Debian's aapt. Check 1 answers, for the Resources it is given, whether
// the configuration is in night (dark) mode.
package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class ResourcesCheck implements Function1<Resources, Boolean> {
    public ResourcesCheck(int check) {
    }

    @Override
    public Boolean invoke(Resources resources) {
        int uiMode = resources.getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
