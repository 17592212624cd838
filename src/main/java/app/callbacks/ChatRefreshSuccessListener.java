package app.callbacks;

import com.google.firebase.firestore.DocumentReference;
import com.elsatia.gaming.ChatActivity;

/**
 * Mode 0 follows an update with no result and resets the composer. Other modes follow an add and
 * spend one message from the quota, only after the write succeeded.
 */
public final class ChatRefreshSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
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
                Void ignored = (Void) result;
                this.chatActivity.resetComposer();
                return;
            default:
                DocumentReference documentReference = (DocumentReference) result;
                this.chatActivity.onMessageSent();
                return;
        }
    }
}
