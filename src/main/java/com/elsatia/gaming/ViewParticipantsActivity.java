/*
 * Lists the approved enrollments of one match, named by the MATCH_ID extra, through
 * ParticipantAdapter. The activity owns participantList and gives that same list to the adapter,
 * so it refills the list in place and then calls notifyDataSetChanged.
 */
package com.elsatia.gaming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class ViewParticipantsActivity extends AppCompatActivity {

    private RecyclerView rvParticipants;
    private ParticipantAdapter adapter;
    private List<Participant> participantList;
    private String matchId;

    // Model for Participant
    public static class Participant {
        private String userId;
        private String teamName;
        private String leaderName;

        /**
         * Fields are filled through the setters from each enrollment document.
         */
        public Participant() { }

        // Getters and setters
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }

        public String getTeamName() { return teamName; }
        public void setTeamName(String teamName) { this.teamName = teamName; }

        public String getLeaderName() { return leaderName; }
        public void setLeaderName(String leaderName) { this.leaderName = leaderName; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_participants);

        // Get match ID from intent
        matchId = getIntent().getStringExtra("MATCH_ID");

        // Initialize views
        rvParticipants = findViewById(R.id.rvParticipants);
        rvParticipants.setLayoutManager(new LinearLayoutManager(this));

        participantList = new ArrayList<>();
        adapter = new ParticipantAdapter(participantList);
        rvParticipants.setAdapter(adapter);

        // With no match id, the empty adapter is already attached, so the screen shows an empty
        // list and nothing is queried.
        if (matchId == null) {
            return;
        }

        // Both filters are equality tests on the enrollment document. No failure listener is
        // attached, so a failed read leaves the list empty.
        FirebaseFirestore.getInstance()
                .collection("match_enrollments")
                .whereEqualTo("matchId", matchId)
                .whereEqualTo("status", "APPROVED") // only approved participants
                .get()
                .addOnSuccessListener((QuerySnapshot snapshot) -> {
                    // Clearing first makes the query result replace whatever the list held before.
                    participantList.clear();
                    for (DocumentSnapshot doc : snapshot) {
                        String teamName = doc.getString("teamName");
                        String leaderName = doc.getString("userName");

                        Participant p = new Participant();
                        // The user id has no fallback. A null one reaches UserProfileActivity,
                        // which finishes at once.
                        p.setUserId(doc.getString("userId"));

                        // If data is missing, then show "Solo"
                        p.setTeamName(teamName != null ? teamName : "Solo");

                        // If data is missing, then show "Unknown"
                        p.setLeaderName(leaderName != null ? leaderName : "Unknown");

                        participantList.add(p);
                    }
                    adapter.notifyDataSetChanged();
                });
    }
}
