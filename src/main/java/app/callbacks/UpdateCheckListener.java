/*
 * Checks a Realtime Database snapshot for a required update before the splash screen continues.
 * When latestVersionCode is above 1 it shows a dialog that cannot be cancelled, whose only button
 * opens updateUrl; otherwise, and also when the read is cancelled, it posts SplashRetryTask with
 * argument 25 to the main thread after one second.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.elsatia.gaming.SplashActivity;

import tasks.SplashRetryTask;

public final class UpdateCheckListener implements ValueEventListener {
    public final SplashActivity activity;

    public UpdateCheckListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            Long latestVersionCode = dataSnapshot.child("latestVersionCode").getValue(Long.class);
            String updateUrl = dataSnapshot.child("updateUrl").getValue(String.class);
            // E.g. a stored 2 shows the dialog, while 1, 0, an absent field or an absent node
            // falls through to the delayed task.
            if (latestVersionCode != null && latestVersionCode > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle("New Update Available").setMessage("Please update to the latest version to continue using MT_Squad.").setCancelable(false);
                builder.setPositiveButton("UPDATE NOW", new LinkOpenClickListener(this.activity, updateUrl)).show();
                return;
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRetryTask(this.activity, 25), 1000L);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRetryTask(this.activity, 25), 1000L);
    }
}
