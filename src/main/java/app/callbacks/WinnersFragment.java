/*
 * Shows hall-of-fame entries in a vertical list that stays in sync with Firestore. onCreateView
 * inflates the layout, binds an adapter to winnersList, and registers a snapshot listener on the
 * hallOfFame collection capped at 50 documents. Each snapshot replaces the list contents and
 * refreshes the adapter. onDestroyView removes the listener, so no updates arrive after the view
 * is gone.
 */
package app.callbacks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.HallOfFame;
import com.elsatia.gaming.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WinnersFragment extends Fragment {

    private RecyclerView rvWinners;
    private HallOfFameAdapter adapter;
    /**
     * This same list instance is passed to the adapter and is refilled in place by the snapshot
     * listener, never reassigned.
     */
    private List<HallOfFame> winnersList = new ArrayList<>();
    private FirebaseFirestore db;
    /**
     * Set only in onCreateView and kept so that onDestroyView can detach the snapshot listener.
     */
    private ListenerRegistration winnersListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners, container, false);
        db = FirebaseFirestore.getInstance();
        // Initialize Views
        rvWinners = view.findViewById(R.id.rvWinnersList);
        rvWinners.setLayoutManager(new LinearLayoutManager(getContext()));

        // Initialize Adapter
        adapter = new HallOfFameAdapter(winnersList);
        rvWinners.setAdapter(adapter);
        // 7 days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000
        long sevenDaysMillis = 604800000L;

        long sevenDaysAgo = System.currentTimeMillis() - sevenDaysMillis;
        Date date = new Date(sevenDaysAgo);

        // Fetch Winners from Firestore
        winnersListener = db.collection("hallOfFame")

                .limit(50) // Limit to 50 items
                .addSnapshotListener((QuerySnapshot value, FirebaseFirestoreException error) -> {
                    if (error != null) {
                        Log.e("WinnersFragment", "Listen failed.", error);
                        // getContext() returns null once the fragment is detached, so the toast is
                        // skipped then.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    if (value != null) {
                        Log.d("WinnersFragment", "Fetched " + value.size() + " winners");
                        // Clearing first makes each snapshot a full replacement rather than an
                        // append. toObjects maps each document's fields onto HallOfFame by name.
                        winnersList.clear();
                        winnersList.addAll(value.toObjects(HallOfFame.class));
                        adapter.notifyDataSetChanged();

                        if (winnersList.isEmpty() && getContext() != null) {
                            Toast.makeText(getContext(), "No winners found in database", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the registration stops later snapshots from updating an adapter whose views
        // have been destroyed.
        winnersListener.remove();
    }
}
