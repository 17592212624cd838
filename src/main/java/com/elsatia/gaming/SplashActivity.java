/*
 * Gates app startup by blocking rooted devices and emulators, then asks for notification
 * permission on Android 13 and later. After that it starts a one-time read of
 * app_settings/version_control, handled by UpdateCheckListener. That read is started from one of
 * two places: directly in onCreate when the permission is not needed or already held, or in
 * onRequestPermissionsResult once the user answers.
 */
package com.elsatia.gaming;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.FirebaseDatabase;

import app.callbacks.DeviceSecurityChecker;
import app.callbacks.UpdateCheckListener;

public class SplashActivity extends AppCompatActivity {

    private static final int NOTIF_PERMISSION_CODE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Each failed check shows a toast and calls finishAffinity, which closes this activity and
        // those below it in the task. The return stops the rest of startup.
        if (DeviceSecurityChecker.isRooted()) {
            Toast.makeText(this, "Security Error: Rooted devices are not allowed.", Toast.LENGTH_LONG).show();
            finishAffinity();
            return;
        }
        if (DeviceSecurityChecker.isEmulator()) {
            Toast.makeText(this, "Security Error: Emulators are not allowed.", Toast.LENGTH_LONG).show();
            finishAffinity();
            return;
        }

        // Android 13+ → ask notification permission first, then continue
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under code 101, and startup
                // continues from there.
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.POST_NOTIFICATIONS },
                        NOTIF_PERMISSION_CODE);
                return; // wait for the result
            }
        }

        // Permission already granted (or pre-13) — proceed
        FirebaseDatabase.getInstance()
                .getReference("app_settings/version_control")
                .addListenerForSingleValueEvent(new UpdateCheckListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are passed to super only and do not start the version
        // check.
        if (requestCode == NOTIF_PERMISSION_CODE) {
            // Regardless of granted/denied, continue with startup flow
            FirebaseDatabase.getInstance()
                    .getReference("app_settings/version_control")
                    .addListenerForSingleValueEvent(new UpdateCheckListener(this));
        }
    }
}
