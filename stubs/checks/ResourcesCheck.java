// Stand-in for the (renamed) AndroidX edge-to-edge dark-mode check: AndroidX's resources cannot be compiled by
// Debian's aapt. Check 1 answers, for the Resources it is given, whether the configuration is in night (dark) mode.
package checks;

import android.content.res.Configuration;
import android.content.res.Resources;

import functions.SingleArgFunction;

public final class ResourcesCheck implements SingleArgFunction {
    public ResourcesCheck(int check) {
    }

    @Override
    public Object invoke(Object resources) {
        int uiMode = ((Resources) resources).getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
