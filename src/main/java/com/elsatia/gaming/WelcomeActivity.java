/*
 * Shows a welcome screen whose single button goes back to MainActivity and closes this screen.
 */
package com.elsatia.gaming;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btnGoHome).setOnClickListener(v -> {
            // Return to Main Activity
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared instead
            // of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear back stack
            startActivity(intent);
            finish();
        });
    }
}
