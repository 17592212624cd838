/*
 * Success callback at the end of accepting a friend request. It shows a toast using the row's view
 * and tells the adapter to drop that row; the task's result itself is not read.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.elsatia.gaming.SocialRequestAdapter;

/**
 * Last step of the friend chain, after both friend entries are written: it confirms the connection
 * and removes the accepted row at the position captured at bind time.
 */
public final class WithdrawalResultListener implements OnSuccessListener {
    public final int position;
    public final View view;
    public final SocialRequestAdapter host;

    public WithdrawalResultListener(SocialRequestAdapter adapter, View view, int position) {
        this.host = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result) {
        // The toast's Context comes from the row's view, so no activity is stored in this
        // listener.
        Toast.makeText(this.view.getContext(), "\u2705 Mutual Friends Connected!", Toast.LENGTH_SHORT).show();
        // Removes the position passed in when the listener was built, not a position looked up
        // now.
        this.host.removeItemAt(this.position);
    }
}
