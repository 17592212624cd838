package com.google.firebase.firestore.core;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Insets listener for an edge-to-edge screen. Case 7 pads the view by the system bars' insets so
 * its content stays clear of the status and navigation bars; the insets are passed on unchanged.
 */
public final class b_2 implements View.OnApplyWindowInsetsListener {
    public final int action;

    public b_2(int action) {
        this.action = action;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (this.action) {
            case 7:
                Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
        }
        return insets;
    }
}
