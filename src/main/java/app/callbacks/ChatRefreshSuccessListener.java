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

    public ChatRefreshSuccessListener(ChatActivity chatActivity, int i) {
        this.mode = i;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                Void voidR = (Void) obj;
                this.chatActivity.resetComposer();
                return;
            default:
                DocumentReference documentReference = (DocumentReference) obj;
                this.chatActivity.onMessageSent();
                return;
        }
    }
}
