package com.elsatia.gaming;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.IdResources;
import app.callbacks.LayoutResources;

public class BannedActivity extends AppCompatActivity {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_banned);

        Button btnSupport = findViewById(IdResources.btnContactSupport);
        btnSupport.setOnClickListener(v -> {
            // Like the back button, this closes every activity in the task and opens nothing else.
            finishAffinity();
        });
    }

    @Override
    public void onBackPressed() {
        // Do not allow going back from banned screen
        finishAffinity();
    }
}
