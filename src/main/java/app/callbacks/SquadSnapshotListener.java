package app.callbacks;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Routes snapshot events to SquadSyncHandler: action 0 to the primary handler, any other to the
 * secondary. The exception is forwarded unchanged, and the snapshot is null when it is set.
 */
public final class SquadSnapshotListener implements EventListener {
    public final int action;
    public final SquadSyncHandler handler;

    public SquadSnapshotListener(SquadSyncHandler squadSyncHandler, int i) {
        this.action = i;
        this.handler = squadSyncHandler;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        switch (action) {
            case 0:
                SquadSyncHandler.onQuerySnapshot(handler, (QuerySnapshot) obj, firebaseFirestoreException);
                break;
            default:
                SquadSyncHandler.onSecondaryQuerySnapshot(handler, (QuerySnapshot) obj, firebaseFirestoreException);
                break;
        }
    }
}
