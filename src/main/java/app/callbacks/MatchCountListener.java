package app.callbacks;

import android.widget.Button;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.R;

/**
 * Disables the join button once baseCount plus the live result count reaches capacity. For
 * example, 8 plus 2 against a capacity of 10 disables it.
 */
public final class MatchCountListener implements EventListener {
    public final TournamentDetailActivity activity;
    public final int baseCount;
    public final int capacity;

    public MatchCountListener(TournamentDetailActivity activity, int baseCount, int capacity) {
        this.activity = activity;
        this.baseCount = baseCount;
        this.capacity = capacity;
    }

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        QuerySnapshot querySnapshot = (QuerySnapshot) obj;
        int i = TournamentDetailActivity.NO_VALUE;
        TournamentDetailActivity activity = this.activity;
        // A null snapshot, as when the query fails, counts as zero.
        int size = querySnapshot != null ? querySnapshot.size() : 0;
        int i2 = this.baseCount + size;
        Button button = (Button) activity.findViewById(R.id.btnPayAndJoin);
        // Nothing here re-enables the button if the count later drops below capacity.
        if (i2 >= this.capacity) {
            button.setText("MATCH FULL (PENDING APPROVALS)");
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }
}
