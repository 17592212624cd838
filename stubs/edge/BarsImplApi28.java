// Stand-in for AndroidX's (renamed) edge-to-edge implementation for SDK 28: AndroidX's resources cannot be compiled
// by Debian's aapt. Adds laying the window out into the display cutout on the short edges.
package edge;

import android.view.Window;
import android.view.WindowManager;

public class BarsImplApi28 extends BarsImpl {
    public BarsImplApi28() {
    }

    @Override
    public void adjustWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }
}
