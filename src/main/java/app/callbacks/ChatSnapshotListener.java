package app.callbacks;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.ChatActivity;

/**
 * One listener class for several snapshot streams. The mode picks both the handler and the
 * snapshot type, so a mode given the wrong kind of snapshot fails its cast.
 */
public final class ChatSnapshotListener implements com.google.firebase.firestore.EventListener {
    public final ChatActivity chatActivity;
    public final int mode;

    public ChatSnapshotListener(ChatActivity chatActivity, int i) {
        this.mode = i;
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        switch (this.mode) {
            case 0:
                this.chatActivity.onChatsLoaded((QuerySnapshot) obj, firebaseFirestoreException);
                return;
            case 1:
                // This handler is not given the error.
                this.chatActivity.onBlockedUsersLoaded((QuerySnapshot) obj);
                return;
            case 2:
                this.chatActivity.onTypingStatusChanged((QuerySnapshot) obj, firebaseFirestoreException);
                return;
            case 3:
                this.chatActivity.onUserDataChanged((DocumentSnapshot) obj, firebaseFirestoreException);
                return;
            default:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
                ChatActivity chatActivity = this.chatActivity;
                // Throws NullPointerException here if no activity was supplied.
                chatActivity.getClass();
                // On a listen error nothing changes, so the input keeps its last state.
                if (firebaseFirestoreException == null) {
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        Boolean bool = documentSnapshot.getBoolean("isLocked");
                        String str = documentSnapshot.getString("lockMessage");
                        if (str == null) {
                            str = "Chat is locked by Administrator";
                        }
                        // A missing isLocked counts as unlocked, and a missing lockMessage gets
                        // the default text.
                        chatActivity.setInputEnabled(str, bool != null && bool.booleanValue());
                        return;
                    }
                    // A missing lock document means no lock and no message.
                    chatActivity.setInputEnabled(null, false);
                    return;
                }
                return;
        }
    }
}
