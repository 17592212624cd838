/*
 * Handles Firestore snapshot events in two modes chosen by type. Type 0 reads a notifications
 * query for HomeActivity, shows each newly added notice once, and records its id in
 * SharedPreferences. Match notices go through a tournament lookup handled by SuccessHandler. Any
 * other type forwards a document snapshot, with its error, to ProfileFragment.onStatsChanged.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.HomeActivity;

public final class SnapshotEventListener implements EventListener {
    public final int type;
    /**
     * The runtime types of first and second depend on type: a HomeActivity and SharedPreferences
     * for 0, and a ProfileFragment and FirebaseUser otherwise. A mismatch throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public SnapshotEventListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException firebaseFirestoreException) {
        switch (this.type) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) this.first;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;
                QuerySnapshot querySnapshot = (QuerySnapshot) value;
                if (firebaseFirestoreException == null && querySnapshot != null) {
                    // Only ADDED changes are handled. On the first snapshot every existing
                    // document is reported as added, so the preferences check is what keeps old
                    // notices from showing again.
                    for (DocumentChange documentChange : querySnapshot.getDocumentChanges()) {
                        if (documentChange.getType() == DocumentChange.Type.ADDED) {
                            String id = documentChange.getDocument().getId();
                            if (!sharedPreferences.getBoolean(id, false)) {
                                String topic = documentChange.getDocument().getString("topic");
                                String title = documentChange.getDocument().getString("title");
                                String body = documentChange.getDocument().getString("body");
                                if (topic != null) {
                                    if (topic.equals("all_users")) {
                                        homeActivity.showNotification(title, body);
                                    } else if (topic.startsWith("match_")) {
                                        // replace removes every occurrence of the prefix. For
                                        // example, topic match_t42 gives the tournament id t42.
                                        String tournamentId = topic.replace("match_", "");
                                        String uid = FirebaseAuth.getInstance().getUid();
                                        if (uid != null) {
                                            // SuccessHandler type 0 shows the notice later, and
                                            // only if the tournament exists and its players list
                                            // contains this uid.
                                            FirebaseFirestore.getInstance().collection("tournaments").document(tournamentId).get().addOnSuccessListener(new SuccessHandler(homeActivity, uid, title, body));
                                        }
                                    }
                                }
                                // The id is marked for any topic, including null or unknown ones,
                                // and before the tournament lookup returns. As a result, each
                                // notice is handled at most once on this device.
                                sharedPreferences.edit().putBoolean(id, true).apply();
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                ((ProfileFragment) this.first).onStatsChanged((FirebaseUser) this.second, (DocumentSnapshot) value, firebaseFirestoreException);
                return;
        }
    }
}
