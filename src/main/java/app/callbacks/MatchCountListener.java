/*
 * Watches a live query and disables the pay-and-join button once a fixed base count plus the
 * number of query results reaches capacity.
 */
package app.callbacks;

import android.widget.Button;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.R;

public final class MatchCountListener implements EventListener {
    public final TournamentDetailActivity activity;
    public final int baseCount;
    public final int capacity;

    public MatchCountListener(TournamentDetailActivity activity, int baseCount, int capacity) {
        this.activity = activity;
        this.baseCount = baseCount;
        this.capacity = capacity;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException firebaseFirestoreException) {
        QuerySnapshot querySnapshot = (QuerySnapshot) value;
        // On error the snapshot is null, which counts as zero extra entries. For example,
        // baseCount 8 with 2 results and capacity 10 gives a total of 10, so the button is
        // disabled.
        int size = querySnapshot != null ? querySnapshot.size() : 0;
        int total = this.baseCount + size;
        Button button = this.activity.findViewById(R.id.btnPayAndJoin);
        // Below capacity the button is left as it is, and this listener never re-enables it.
        if (total >= this.capacity) {
            button.setText("MATCH FULL (PENDING APPROVALS)");
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }
}
