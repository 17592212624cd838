/*
 * Shows one image full screen in a zoomable PhotoView, loaded with Glide from the URL in the
 * IMAGE_URL intent extra; the close button finishes the activity.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        PhotoView photoView = findViewById(R.id.photoView);
        ImageButton btnClose = findViewById(R.id.btnClose);

        String imageUrl = getIntent().getStringExtra("IMAGE_URL");

        // Without the extra the view stays empty and only the close button works.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(photoView);
        }

        btnClose.setOnClickListener(v -> finish());
    }
}
