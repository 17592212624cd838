/*
 * Opens the stored URL in an app that handles ACTION_VIEW when the dialog button is pressed, and
 * shows a short toast instead if launching throws.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elsatia.gaming.SplashActivity;

public final class LinkOpenClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final String url;

    public LinkOpenClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // startActivity throws ActivityNotFoundException when no installed app handles the link,
        // which the catch turns into the error toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.url));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity, "Error opening link", Toast.LENGTH_SHORT).show();
        }
    }
}
