// Stand-in for Glide's RequestBuilder: Glide's AAR brings AndroidX, whose resources Debian's aapt cannot compile,
// and the tests have no network. A load of a file:// or content:// image is decoded for real with BitmapFactory and
// shown at once; any other source (http...) cannot be fetched here, so the view shows the placeholder if one was
// given and otherwise keeps what it shows.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {
    private final Context context;
    private final String model;
    private int placeholderId;

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public void into(ImageView view) {
        // Nothing checks the thread here, while Glide throws when into is called off the main
        // thread.
        Bitmap bitmap = decode();
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
    }

    private Bitmap decode() {
        if (model == null) {
            return null;
        }
        Uri uri = Uri.parse(model);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        if ("content".equals(scheme)) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
        return null;
    }
}
