/*
 * Window insets listener whose behaviour is picked by an action code. Only code 7 acts, by padding
 * the view to the system bars; any other code returns the insets untouched.
 */
package app.callbacks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener for an edge-to-edge screen. Case 7 pads the view by the system bars' insets so
 * its content stays clear of the status and navigation bars; the insets are passed on unchanged.
 */
public final class SystemBarsInsetsListener implements OnApplyWindowInsetsListener {
    public final int action;

    public SystemBarsInsetsListener(int action) {
        this.action = action;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.action) {
            case 7:
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // This replaces whatever padding the view had. For example, bars of 24 px at the
                // top and 48 px at the bottom, with none at the sides, give padding 0, 24, 0, 48.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
        }
        return insets;
    }
}
