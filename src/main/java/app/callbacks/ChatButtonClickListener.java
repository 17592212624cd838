/*
 * Routes a view click to one of two ChatActivity actions, chosen by the mode fixed at
 * construction: mode 0 clears the pending reply, and any other mode, negatives included, sends the
 * message.
 */
package app.callbacks;

import android.view.View;

import com.elsatia.gaming.ChatActivity;

public final class ChatButtonClickListener implements View.OnClickListener {
    public final ChatActivity chatActivity;
    public final int mode;

    public ChatButtonClickListener(ChatActivity chatActivity, int mode) {
        this.mode = mode;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.chatActivity.clearReply();
                return;
            default:
                this.chatActivity.sendMessage();
                return;
        }
    }
}
