/*
 * Dispatches Firestore snapshot events to ChatActivity, with the constructor's mode choosing both
 * the handler and the cast for the untyped value. Modes 0 and 2 pass a query snapshot and the
 * error, mode 1 passes only the query snapshot, and mode 3 passes a document snapshot and the
 * error. Any other mode reads the chat lock document itself and tells the activity whether input
 * is locked and with what text.
 */
package app.callbacks;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.ChatActivity;

public final class ChatSnapshotListener implements EventListener {
    public final ChatActivity chatActivity;
    public final int mode;

    public ChatSnapshotListener(ChatActivity chatActivity, int mode) {
        this.mode = mode;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException firebaseFirestoreException) {
        switch (this.mode) {
            case 0:
                this.chatActivity.onChatsLoaded((QuerySnapshot) value, firebaseFirestoreException);
                return;
            // Mode 1 drops the exception, so on an error the blocked-users handler receives the
            // null value Firestore delivers.
            case 1:
                this.chatActivity.onBlockedUsersLoaded((QuerySnapshot) value);
                return;
            case 2:
                this.chatActivity.onTypingStatusChanged((QuerySnapshot) value, firebaseFirestoreException);
                return;
            case 3:
                this.chatActivity.onUserDataChanged((DocumentSnapshot) value, firebaseFirestoreException);
                return;
            default:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) value;
                // On an error no call is made, so the lock state already on screen stays.
                if (firebaseFirestoreException == null) {
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        Boolean isLocked = documentSnapshot.getBoolean("isLocked");
                        String lockMessage = documentSnapshot.getString("lockMessage");
                        if (lockMessage == null) {
                            lockMessage = "Chat is locked by Administrator";
                        }
                        // A missing isLocked counts as unlocked; e.g. isLocked true with no
                        // lockMessage gives locked true with the default text.
                        this.chatActivity.setInputLocked(lockMessage, isLocked != null && isLocked.booleanValue());
                        return;
                    }
                    this.chatActivity.setInputLocked(null, false);
                    return;
                }
                return;
        }
    }
}
