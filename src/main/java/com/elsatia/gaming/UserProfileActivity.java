/*
 * Shows another user's public profile and one button whose label follows the squad relationship
 * between the signed-in user and that user. Squad requests are stored in squad_requests under ids
 * of the form senderId_receiverId. refreshSquadStatus checks the outgoing id first and then the
 * incoming one, and sets the button's label, look and click listener from what it finds. Sending
 * writes a PENDING request. Accepting sets the request to ACCEPTED and then writes a friends entry
 * under each user. Removing deletes the request and both friends entries. Send, accept and remove
 * each call refreshSquadStatus again after their last write succeeds, so the button is rebuilt
 * from stored data.
 */
package com.elsatia.gaming;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public class UserProfileActivity extends AppCompatActivity {

    private TextView tvName, tvIgn, tvLevel, tvFriends, tvPlayed, tvWon;

    private Button btnSquadAction;
    private ImageView ivProfile;

    /**
     * Shared Firestore instance used by every read and write in this activity.
     */
    private FirebaseFirestore db;
    /**
     * Read from the "targetUserId" extra that the adapters put on the Intent.
     */
    private String targetUserId; // The person we are looking at
    /**
     * Taken from FirebaseAuth; null when nobody is signed in.
     */
    private String currentUserId; // You (The person logged in)

    private static final String TAG = "SocialDebug"; // Tag for Logcat

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // 1. Get IDs
        targetUserId = getIntent().getStringExtra("targetUserId");
        currentUserId = FirebaseAuth.getInstance().getUid();
        db = FirebaseFirestore.getInstance();

        Log.d(TAG, "Opening Profile. Target: " + targetUserId + " | Me: " + currentUserId);

        // Both ids go into every document path below. Without either one, the activity closes
        // before its views are bound, so no other method runs with a null id.
        if (targetUserId == null || currentUserId == null) {
            finish();
            return;
        }

        // 2. Bind Views
        tvName = findViewById(R.id.tvUserPublicName);
        tvIgn = findViewById(R.id.tvUserPublicIgn);
        tvLevel = findViewById(R.id.tvUserPublicLevel);
        tvPlayed = findViewById(R.id.tvPlayedCount);
        tvWon = findViewById(R.id.tvWonCount);
        tvFriends = findViewById(R.id.tvUserPublicFriends);
        btnSquadAction = findViewById(R.id.btnPublicSquadAction);
        ivProfile = findViewById(R.id.ivUserProfile);

        // 3. Logic
        loadUserData();
        // The profile read and the status check are separate asynchronous reads, and either may
        // finish first.
        refreshSquadStatus(); // Initial Check

        // Handle Button Clicks: the action depends on what the text currently says
        btnSquadAction.setOnClickListener(v -> {
            String buttonText = btnSquadAction.getText().toString();
            String requestDocId;

            if (buttonText.equals("SEND SQUAD REQUEST")) {
                sendSquadRequest();

            } else if (buttonText.equals("ACCEPT SQUAD REQUEST")) {
                acceptRequest();

            } else if (buttonText.equals("REMOVE FROM SQUAD")) {

                // The outgoing id (me_them), used here whichever side first sent the request.
                requestDocId = currentUserId + "_" + targetUserId;

                new AlertDialog.Builder(this)
                        .setTitle("Remove Squad Member")
                        .setMessage("Are you sure? This will remove your squad connection and delete the squad request.")
                        .setPositiveButton("Remove", (dialog, which) -> {
                            unfriend(requestDocId);
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    /**
     * Disables the button and deletes the request document. Only when that delete succeeds does
     * removeSquad delete the friends entries. No failure listener is attached, so if the delete
     * fails the button stays disabled.
     */
    public void unfriend(String requestDocId) {
        btnSquadAction.setEnabled(false);
        Log.d(TAG, "Unfriending requestDocId: " + requestDocId);

        // Delete the one squad_requests document, then the friend records
        db.collection("squad_requests").document(requestDocId)
                .delete()
                .addOnSuccessListener(aVoid -> removeSquad());
    }

    /**
     * 1. CHECKS DATABASE to see what button to show
     */
    public void refreshSquadStatus() {
        // On your own profile the button is hidden and no request documents are read.
        if (targetUserId.equals(currentUserId)) {
            btnSquadAction.setVisibility(View.GONE);
            return;
        }

        // Order of the checks: if A views B, A_B is read first. B_A is read only when A_B does not
        // exist.
        Log.d(TAG, "Checking squad status...");

        // Check Outgoing Request (I sent -> They accepted?)
        db.collection("squad_requests").document(currentUserId + "_" + targetUserId)
                .get()
                .addOnSuccessListener(outSnap -> onOutgoingRequestChecked(outSnap))
                .addOnFailureListener(e -> Log.e(TAG, "Error checking outgoing request", e));
    }

    /**
     * requestDocId is whichever direction holds the ACCEPTED request, so unfriend deletes that
     * same document.
     */
    private void showRemoveButton(String requestDocId) {
        btnSquadAction.setText("REMOVE FROM SQUAD");
        btnSquadAction.setAlpha(1.0f);
        btnSquadAction.setEnabled(true);
        btnSquadAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF4444")));
        btnSquadAction.setOnClickListener(v -> unfriend(requestDocId));
    }

    /**
     * Writes the outgoing request me_them. set replaces any document already at that id. On
     * success the refresh finds the outgoing request and shows the disabled "REQUEST PENDING..."
     * state.
     */
    public void sendSquadRequest() {
        Log.d(TAG, "Sending squad request to: " + targetUserId);
        btnSquadAction.setEnabled(false);

        HashMap<String, Object> req = new HashMap<>();
        req.put("senderId", currentUserId);
        req.put("receiverId", targetUserId);
        req.put("status", "PENDING");
        // Firestore fills this in with the server's time when the write is applied.
        req.put("timestamp", FieldValue.serverTimestamp());

        db.collection("squad_requests").document(currentUserId + "_" + targetUserId)
                .set(req)
                .addOnSuccessListener(aVoid -> {
                    Toast.makeText(this, "\u2705 Squad Request Sent!", Toast.LENGTH_SHORT).show();
                    refreshSquadStatus();
                })
                .addOnFailureListener(e -> onSendRequestFailed(e));
    }

    /**
     * Updates the incoming request them_me. A Firestore update fails when that document does not
     * exist, and the failure goes to onAcceptFailed.
     */
    public void acceptRequest() {
        String requestDocId = targetUserId + "_" + currentUserId;
        Log.d(TAG, "Accepting request: " + requestDocId);
        btnSquadAction.setEnabled(false);

        db.collection("squad_requests").document(requestDocId)
                .update("status", "ACCEPTED")
                .addOnSuccessListener(aVoid -> onAcceptSuccess())
                .addOnFailureListener(e -> onAcceptFailed(e));
    }

    /**
     * No failure listener is attached, so if this read fails the views keep their layout text.
     */
    private void loadUserData() {
        db.collection("users").document(targetUserId).get()
                .addOnSuccessListener(documentSnapshot -> showProfile(documentSnapshot));
    }

    /**
     * The two friends writes run one after the other, and the second starts only after the first
     * succeeds. Each user's friends subcollection gets a document, keyed by the other user's uid,
     * holding that user's uid, name and ign, so a repeated accept overwrites those documents
     * rather than adding more. If the second write fails, the first entry stays.
     */
    private void saveFriendship(DocumentSnapshot mySnap, DocumentSnapshot targetSnap) {
        HashMap<String, Object> meRecord = new HashMap<>();
        meRecord.put("uid", currentUserId);
        meRecord.put("name", mySnap.getString("name"));
        meRecord.put("ign", mySnap.getString("ign"));

        HashMap<String, Object> youRecord = new HashMap<>();
        youRecord.put("uid", targetUserId);
        youRecord.put("name", targetSnap.getString("name"));
        youRecord.put("ign", targetSnap.getString("ign"));

        db.collection("users").document(currentUserId).collection("friends")
                .document(targetUserId).set(youRecord)
                .addOnSuccessListener(aVoid -> {
                    db.collection("users").document(targetUserId).collection("friends")
                            .document(currentUserId).set(meRecord)
                            .addOnSuccessListener(aVoid2 -> {
                                Log.d(TAG, "Friendship saved successfully!");
                                refreshSquadStatus();
                            })
                            .addOnFailureListener(e -> {
                                Log.e(TAG, "Error confirming friendship", e);
                                onAcceptFailed(e);
                            });
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "Error creating friendship record", e);
                    onAcceptFailed(e);
                    refreshSquadStatus();
                });
    }

    /**
     * Both deletes are started without waiting for their results, and the toast and refresh run at
     * once. The request document is already gone here because unfriend calls this only after
     * deleting it, so the refresh shows the SEND state.
     */
    public void removeSquad() {
        db.collection("users").document(currentUserId).collection("friends").document(targetUserId).delete();
        db.collection("users").document(targetUserId).collection("friends").document(currentUserId).delete();
        Toast.makeText(this, "Squad Removed!", Toast.LENGTH_SHORT).show();
        refreshSquadStatus();
    }

    /**
     * A missing user document leaves every view as the layout set it.
     */
    public void showProfile(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.exists()) {
            tvName.setText(documentSnapshot.getString("name"));
            tvIgn.setText("IGN: " + documentSnapshot.getString("ign"));

            Long levelValue = documentSnapshot.getLong("level");
            // An Object holds either the stored Long or the fallback string "1", for example
            // "LEVEL: 7", or "LEVEL: 1" when the field is absent.
            Object levelSafe = (levelValue != null) ? levelValue : "1";
            tvLevel.setText("LEVEL: " + levelSafe);

            // Read the match stats
            Long played = documentSnapshot.getLong("matchesPlayed");
            Long won = documentSnapshot.getLong("matchesWon");

            // An absent stat field is shown as 0.
            tvPlayed.setText(String.valueOf(played != null ? played : 0));
            tvWon.setText(String.valueOf(won != null ? won : 0));

            // Count friends
            db.collection("users")
                    .document(targetUserId)
                    .collection("friends")
                    .count()
                    .get(AggregateSource.SERVER)
                    .addOnSuccessListener(snapshot -> showFriendCount(snapshot));

            // Load Image
            String profilePicUrl = documentSnapshot.getString("profilePic");
            // Without a profilePic field, the layout's image stays in place.
            if (profilePicUrl != null) {
                Glide.with(this)
                        .load(profilePicUrl)
                        .into(ivProfile);
            }
        }
    }

    /**
     * Receives the server-side count of the target's friends documents, which saveFriendship
     * writes one per accepted squad.
     */
    public void showFriendCount(AggregateQuerySnapshot snapshot) {
        long count = snapshot.getCount();
        tvFriends.setText(String.valueOf(count));
    }

    /**
     * If the outgoing request exists, ACCEPTED shows the remove button. Any other status,
     * including a missing one, shows a disabled pending label, and the listener is left as it was.
     */
    public void onOutgoingRequestChecked(DocumentSnapshot outSnap) {
        if (outSnap.exists()) {
            String status = outSnap.getString("status");
            Log.d(TAG, "Outgoing request exists: " + status);

            if ("ACCEPTED".equals(status)) {
                showRemoveButton(currentUserId + "_" + targetUserId);
            } else {
                btnSquadAction.setText("REQUEST PENDING...");
                btnSquadAction.setAlpha(0.8f);
                btnSquadAction.setEnabled(false);
            }
        } else {
            // No outgoing request? Check Incoming (They sent -> I accepted?)
            db.collection("squad_requests").document(targetUserId + "_" + currentUserId)
                    .get()
                    .addOnSuccessListener(inSnap -> onIncomingRequestChecked(inSnap))
                    .addOnFailureListener(e -> Log.e(TAG, "Error checking incoming request", e));
        }
    }

    /**
     * Runs only when there is no outgoing request. An incoming ACCEPTED request gives the remove
     * button keyed by them_me; any other status gives a green accept button.
     */
    public void onIncomingRequestChecked(DocumentSnapshot inSnap) {
        if (inSnap.exists()) {
            String status = inSnap.getString("status");
            Log.d(TAG, "Incoming request exists: " + status);

            if ("ACCEPTED".equals(status)) {
                showRemoveButton(targetUserId + "_" + currentUserId);
            } else {
                btnSquadAction.setText("ACCEPT SQUAD REQUEST");
                btnSquadAction.setAlpha(1.0f);
                btnSquadAction.setEnabled(true);
                btnSquadAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00FF00")));
                btnSquadAction.setOnClickListener(v -> acceptRequest());
            }
        } else {
            // No requests at all -> show the SEND button
            Log.d(TAG, "No request found. Showing SEND option.");
            // Neither request id exists, so sending is offered.
            btnSquadAction.setText("SEND SQUAD REQUEST");
            btnSquadAction.setAlpha(1.0f);
            btnSquadAction.setEnabled(true);
            btnSquadAction.setOnClickListener(v -> sendSquadRequest());
        }
    }

    /**
     * Enables the button again so the user can retry the send.
     */
    public void onSendRequestFailed(Exception e) {
        Log.e(TAG, "Error sending request", e);
        Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        btnSquadAction.setEnabled(true);
    }

    /**
     * The request is already ACCEPTED at this point. The chain reads my user document, then the
     * target's in loadTargetUser, then saveFriendship writes the friends entries. Neither read has
     * a failure listener, so a failed read ends the chain with the button still disabled.
     */
    public void onAcceptSuccess() {
        Toast.makeText(this, "Squad Request Accepted!", Toast.LENGTH_SHORT).show();
        Log.d(TAG, "Updating follow status...");

        db.collection("users").document(currentUserId).get()
                .addOnSuccessListener(mySnap -> loadTargetUser(mySnap));
    }

    public void loadTargetUser(DocumentSnapshot mySnap) {
        db.collection("users").document(targetUserId).get()
                .addOnSuccessListener(targetSnap -> saveFriendship(mySnap, targetSnap));
    }

    /**
     * Used both for a failed status update and for failed friends writes; it enables the button
     * again for another try.
     */
    public void onAcceptFailed(Exception e) {
        Log.e(TAG, "Error accepting request", e);
        Toast.makeText(this, "Accept Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        btnSquadAction.setEnabled(true);
    }
}
