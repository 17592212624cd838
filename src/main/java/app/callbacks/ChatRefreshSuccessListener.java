/*
 * Runs one of two ChatActivity follow-ups when a task succeeds and ignores the task result; the
 * mode set at construction picks resetComposer for 0 and onMessageSent for every other value.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.elsatia.gaming.ChatActivity;

public final class ChatRefreshSuccessListener implements OnSuccessListener {
    public final ChatActivity chatActivity;
    public final int mode;

    public ChatRefreshSuccessListener(ChatActivity chatActivity, int mode) {
        this.mode = mode;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                this.chatActivity.resetComposer();
                return;
            default:
                this.chatActivity.onMessageSent();
                return;
        }
    }
}
