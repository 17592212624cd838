package app.callbacks;

import android.net.Uri;
import android.widget.Toast;

import com.elsatia.gaming.SplashActivity;

/**
 * Opens the update url in whatever app handles it.
 */
public final class LinkOpenClickListener implements android.content.DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final String url;

    public LinkOpenClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        // A null url, or no app able to view it, ends in a toast rather than a crash.
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.url));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            android.widget.Toast.makeText(this.activity, "Error opening link", Toast.LENGTH_SHORT).show();
        }
    }
}
