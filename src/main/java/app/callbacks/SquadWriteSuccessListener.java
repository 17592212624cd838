/*
 * Removes the list item at the adapter position captured at construction once a write task
 * succeeds, ignoring the task result; nothing here runs on failure.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.elsatia.gaming.SocialRequestAdapter;

public final class SquadWriteSuccessListener implements OnSuccessListener {
    public final int position;
    public final SocialRequestAdapter host;

    public SquadWriteSuccessListener(SocialRequestAdapter adapter, int position) {
        this.host = adapter;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result) {
        this.host.removeItemAt(this.position);
    }
}
