/*
 * Accepts one squad request when its view is clicked, forwarding the request, the adapter position
 * and the row holder captured at bind time to the adapter's acceptRequest; nothing is read from
 * the clicked view.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.SocialRequestAdapter;

public final class SquadOptionClickListener implements View.OnClickListener {
    public final int position;
    public final SocialRequestAdapter.RequestHolder holder;
    public final SocialRequestAdapter.SquadRequest item;
    public final SocialRequestAdapter host;

    public SquadOptionClickListener(SocialRequestAdapter adapter, SocialRequestAdapter.SquadRequest squadRequest, int position, SocialRequestAdapter.RequestHolder requestHolder) {
        this.host = adapter;
        this.item = squadRequest;
        this.position = position;
        this.holder = requestHolder;
    }

    @Override
    public final void onClick(View view) {
        this.host.acceptRequest(this.item, this.position, this.holder);
    }
}
