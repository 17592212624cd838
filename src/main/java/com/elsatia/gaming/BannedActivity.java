/*
 * Shows a ban screen where both the support button and the back press call finishAffinity, closing
 * every activity in the task so the user cannot go back into the app.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;


public class BannedActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banned);

        Button btnSupport = findViewById(R.id.btnContactSupport);
        btnSupport.setOnClickListener(v -> {
            finishAffinity();
        });
    }

    @Override
    public void onBackPressed() {
        // Do not allow going back from banned screen
        finishAffinity();
    }
}
