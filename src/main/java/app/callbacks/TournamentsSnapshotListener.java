/*
 * Firestore EventListener that bridges query updates to HomeFragment's static handler. It fires
 * for each update while registered and forwards the value and the error together, leaving error
 * handling to the handler.
 */
package app.callbacks;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Snapshot listener for the tournament list: case 1 hands each snapshot of the "tournaments"
 * query, error included, to HomeFragment.
 */
public final class TournamentsSnapshotListener implements EventListener {
    public final Object target;
    public final int action;

    public TournamentsSnapshotListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException error) {
        switch (this.action) {
            case 1:
                // When an error arrives, the value can be null; casting null succeeds, so the
                // handler gets both arguments as they came.
                HomeFragment.onTournamentsChanged((HomeFragment) this.target, (QuerySnapshot) value, error);
                return;
        }
    }
}
