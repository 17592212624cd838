/*
 * Shows the tournament list on the home screen and keeps it live from Firestore. onCreateView
 * builds the RecyclerView with an adapter over matchList. It then registers a snapshot listener on
 * tournaments ordered by schedule and, when a user is signed in, fetches that user's document.
 * onTournamentsChanged rebuilds matchList in place from a query snapshot, and onDestroyView
 * removes the registration kept in tournamentsListener.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.Match;
import com.elsatia.gaming.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private RecyclerView recyclerTournaments;
    private MatchAdapter matchAdapter;
    /**
     * The instance created in onCreateView is the one given to MatchAdapter, and
     * onTournamentsChanged clears and refills it in place.
     */
    private List<Match> matchList;
    private ListenerRegistration tournamentsListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * This method is static and takes the fragment as an argument. It needs onCreateView to have
     * run so that matchList and matchAdapter exist. An error or a null snapshot returns early and
     * leaves the current list on screen.
     */
    public static void onTournamentsChanged(HomeFragment fragment, QuerySnapshot value, FirebaseFirestoreException error) {
        if (error != null || value == null) {
            return;
        }

        // Clearing first makes the list match the snapshot's documents exactly, so removed
        // tournaments disappear and none are added twice.
        fragment.matchList.clear();
        for (QueryDocumentSnapshot doc : value) {
            // Converts Firestore data into Match objects
            Match match = doc.toObject(Match.class);
            match.setId(doc.getId()); // Stores the document ID for the next screen
            fragment.matchList.add(match);
        }

        // Tells the screen to draw the new cards
        fragment.matchAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerTournaments = view.findViewById(R.id.recyclerTournaments);
        recyclerTournaments.setLayoutManager(new LinearLayoutManager(getContext()));

        matchList = new ArrayList<>();
        matchAdapter = new MatchAdapter(matchList);
        recyclerTournaments.setAdapter(matchAdapter);

        // --- DATABASE LOGIC ---
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // addSnapshotListener keeps the list updated whenever tournaments change
        tournamentsListener = db.collection("tournaments")
                .orderBy("schedule", Query.Direction.ASCENDING) // Orders by date
                .addSnapshotListener(new TournamentsSnapshotListener(this, 1));

        String uid = FirebaseAuth.getInstance().getUid();
        // When signed out, the tournaments listener stays attached but the user-document fetch is
        // skipped.
        if (uid == null) return view;

        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(new LoadSuccessListener(this, 3));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against the adapter not having been created yet.
        if (matchAdapter != null) {
            matchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the registration stops further snapshot callbacks once the view, and the
        // RecyclerView they update, are gone.
        tournamentsListener.remove();
    }
}
