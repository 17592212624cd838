/*
 * Shows a tournament room's ID and password for the MATCH_ID passed in the intent, with screen
 * capture blocked. onCreate reads tournaments/{matchId} through RoomVaultStatusListener.
 * fetchRoomDetails reads tournaments/{matchId}/private/room. showRoomDetails switches from the
 * locked card to the unlocked card and wires the copy button. getCountdownView gives callbacks
 * access to the countdown text.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MatchActionListener;
import app.callbacks.RoomVaultErrorListener;
import app.callbacks.RoomVaultStatusListener;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class RoomVaultActivity extends AppCompatActivity {

    private TextView tvRoomId, tvRoomPass, tvCountdown;
    private View cvLockedState, cvUnlockedState;
    private Button btnCopyDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Block screenshots and screen recording of the room credentials
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_room_vault);

        tvRoomId = findViewById(R.id.tvRoomId);
        tvRoomPass = findViewById(R.id.tvRoomPass);
        tvCountdown = findViewById(R.id.tvCountdown);
        btnCopyDetails = findViewById(R.id.btnCopyDetails);

        cvLockedState = findViewById(R.id.cvLockedState);
        cvUnlockedState = findViewById(R.id.cvUnlockedState);

        // Without a match ID there is nothing to query, so the screen closes straight away.
        String matchId = getIntent().getStringExtra("MATCH_ID");
        if (matchId == null) {
            Toast.makeText(this, "Match info missing!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Reads the public tournament document; the room credentials come from the separate
        // private subdocument in fetchRoomDetails.
        FirebaseFirestore.getInstance().collection("tournaments").document(matchId).get()
                .addOnSuccessListener(new RoomVaultStatusListener(this, 0))
                .addOnFailureListener(new RoomVaultErrorListener(this, 0));
    }

    public static void showRoomDetails(RoomVaultActivity activity, DocumentSnapshot snapshot) {
        // The locked card stays visible and only the countdown text changes.
        if (!snapshot.exists()) {
            activity.tvCountdown.setText("Room details not yet available.");
            return;
        }

        String roomId = snapshot.getString("roomId");
        String roomPass = snapshot.getString("roomPass");

        // Locked and unlocked cards are mutually exclusive; the copy button appears only once
        // details have loaded.
        activity.cvLockedState.setVisibility(View.GONE);
        activity.cvUnlockedState.setVisibility(View.VISIBLE);
        activity.btnCopyDetails.setVisibility(View.VISIBLE);

        activity.tvRoomId.setText(roomId != null ? roomId : "N/A");
        activity.tvRoomPass.setText(roomPass != null ? roomPass : "N/A");

        // The listener gets the raw values, which may be null, while the screen shows "N/A" for
        // missing ones.
        activity.btnCopyDetails.setOnClickListener(new MatchActionListener(activity, roomId, roomPass, 1));
    }

    public static TextView getCountdownView(RoomVaultActivity activity) {
        return activity.tvCountdown;
    }

    /**
     * Reads MATCH_ID from the intent again and returns quietly when it is missing, rather than
     * closing the screen as onCreate does.
     */
    public final void fetchRoomDetails() {
        String matchId = getIntent().getStringExtra("MATCH_ID");
        Log.d("RoomVault", "Fetching details for MatchID: " + matchId);

        if (matchId == null) return;

        FirebaseFirestore.getInstance().collection("tournaments")
                .document(matchId).collection("private").document("room").get()
                .addOnSuccessListener(new RoomVaultStatusListener(this, 1))
                .addOnFailureListener(new RoomVaultErrorListener(this, 1));
    }
}
