// Stand-in for PhotoView: its AAR brings AndroidX, whose resources Debian's aapt cannot compile. The app only shows
// an image in it, so it is a framework ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
