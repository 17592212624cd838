/*
 * Lists the user's cached matches. It reads the ids from MatchCache, fetches each tournament
 * document with its own request, and appends every one that still exists to the list the adapter
 * shows.
 */
package com.elsatia.gaming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.MatchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * My Fixtures tab: the matches cached by MatchCache, shown by MatchAdapter in my-matches mode
 * (ROOM DETAILS, VIEW RESULT or VERIFYING instead of the join flow).
 */
public class MyFixturesActivity extends AppCompatActivity {

    /**
     * This same list is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private final List<Match> matchList = new ArrayList<>();
    private MatchAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fixtures);

        RecyclerView rvMyFixtures = findViewById(R.id.rvMyFixtures);
        rvMyFixtures.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MatchAdapter(matchList, true);
        rvMyFixtures.setAdapter(adapter);

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // One get is sent per id, all at once. Rows appear in the order the replies arrive, not
        // the set's order, and an empty cache leaves the list empty.
        for (String matchId : MatchCache.getEnrolledMatches(this)) {
            db.collection("tournaments").document(matchId).get().addOnSuccessListener(doc -> {
                // A tournament removed since it was cached is left out.
                if (!doc.exists()) return;
                Match match = doc.toObject(Match.class);
                // The document's id is copied onto the match, so the row can refer back to its
                // tournament.
                match.setId(doc.getId());
                matchList.add(match);
                // The whole list is refreshed once per arriving document; a read that fails adds
                // no row.
                adapter.notifyDataSetChanged();
            });
        }
    }
}
