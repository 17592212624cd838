/*
 * Shows the signed-in user's pending squad requests in a list that updates live. onCreate sets up
 * the RecyclerView and reads the current user id, closing the screen if there is none. It then
 * hands the shared requestList to the adapter and starts a Firestore snapshot listener that
 * refills that same list on every change. onDestroy detaches the listener.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;


import java.util.ArrayList;
import java.util.List;

public class SocialActivity extends AppCompatActivity {
    private RecyclerView rvRequests;
    private SocialRequestAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned; a
     * new list would not reach the adapter.
     */
    private List<SocialRequestAdapter.SquadRequest> requestList = new ArrayList<>();
    private ListenerRegistration requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_activity);

        rvRequests = findViewById(R.id.rvRequests);
        rvRequests.setLayoutManager(new LinearLayoutManager(this));

        // This is null when no user is signed in; finishing here stops the adapter and the query
        // from being built without an id.
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid == null) {
            finish();
            return;
        }

        adapter = new SocialRequestAdapter(requestList, uid);
        rvRequests.setAdapter(adapter);

        listenForRequests(uid);
    }

    private void listenForRequests(String uid) {
        // The registration is kept so onDestroy can detach it. The query keeps only PENDING
        // requests addressed to this user, newest first by timestamp.
        requestListener = FirebaseFirestore.getInstance().collection("squad_requests")
                .whereEqualTo("receiverId", uid)
                .whereEqualTo("status", "PENDING")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.e("SocialActivity", "Error fetching requests", e);
                            // Permission-denied errors are only logged. Other errors are also
                            // shown as a toast unless the screen is already closing.
                            if (!isFinishing() && !e.getMessage().contains("PERMISSION_DENIED")) {
                                Toast.makeText(SocialActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                        if (value != null) {
                            // Each snapshot carries the full current result set, so the list is
                            // cleared and refilled rather than merged. A request whose status
                            // leaves PENDING elsewhere drops out on the next snapshot.
                            requestList.clear();
                            List<SocialRequestAdapter.SquadRequest> fetched = value.toObjects(SocialRequestAdapter.SquadRequest.class);
                            for (SocialRequestAdapter.SquadRequest r : fetched) {
                                requestList.add(r);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is still null if onCreate returned early for a missing user id.
        if (requestListener != null) {
            requestListener.remove();
            requestListener = null;
        }
    }
}
