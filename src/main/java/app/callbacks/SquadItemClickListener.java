/*
 * Declines one squad request when its view is clicked, passing the request and the adapter
 * position captured at bind time to the adapter's declineRequest.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.SocialRequestAdapter;

public final class SquadItemClickListener implements View.OnClickListener {
    public final int position;
    public final SocialRequestAdapter.SquadRequest item;
    public final SocialRequestAdapter host;

    public SquadItemClickListener(SocialRequestAdapter adapter, SocialRequestAdapter.SquadRequest squadRequest, int position) {
        this.host = adapter;
        this.item = squadRequest;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.host.declineRequest(this.item, this.position);
    }
}
