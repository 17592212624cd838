// Stand-in for AppCompat's Toolbar: AndroidX's resources cannot be compiled by Debian's aapt, so it is the framework
// Toolbar, which layouts can name as <androidx.appcompat.widget.Toolbar .../>.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
