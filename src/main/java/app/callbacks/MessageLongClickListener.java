/*
 * Opens the options menu for one chat message on long press, calling the adapter's static
 * showMessageOptions with the holder and message captured when the row was bound.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.ChatMessage;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final ChatMessage message;
    public final ChatMessageAdapter.ChatViewHolder holder;
    public final ChatMessageAdapter adapter;

    public MessageLongClickListener(ChatMessageAdapter adapter, ChatMessageAdapter.ChatViewHolder holder, ChatMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatMessageAdapter.showMessageOptions(this.adapter, this.holder, this.message);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
