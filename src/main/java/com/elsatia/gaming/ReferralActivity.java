/*
 * Loads the signed-in user's referralCode from users/{uid} and shows it, then lets the user copy
 * it or share it in an invitation message. Each button uses ReferralClickListener with a different
 * second argument. myReferralCode stays empty until a code loads, and the copy and share actions
 * do nothing while it is empty.
 */
package com.elsatia.gaming;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.LoadSuccessListener;
import app.callbacks.ReferralClickListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class ReferralActivity extends AppCompatActivity {

    private TextView tvReferralCode;
    private Button btnCopyCode, btnInvite;
    private ImageButton btnBack;
    /**
     * The empty string means no code has been loaded; copy and share check for it.
     */
    private String myReferralCode = "";
    private FirebaseFirestore db;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        tvReferralCode = findViewById(R.id.tvReferralCode);
        btnCopyCode = findViewById(R.id.btnCopyCode);
        btnInvite = findViewById(R.id.btnInvite);
        btnBack = findViewById(R.id.btnBack);

        db = FirebaseFirestore.getInstance();
        String uid = FirebaseAuth.getInstance().getUid();

        if (uid != null) {
            // Skipped when no one is signed in, leaving myReferralCode empty.
            db.collection("users").document(uid).get().addOnSuccessListener(new LoadSuccessListener(this, 6));
        }

        btnBack.setOnClickListener(new ReferralClickListener(this, 0));
        btnCopyCode.setOnClickListener(new ReferralClickListener(this, 1));
        btnInvite.setOnClickListener(new ReferralClickListener(this, 2));
    }

    public static void copyReferralCode(ReferralActivity activity) {
        // Prevents copying before the code has loaded, or when the document had no code.
        if (activity.myReferralCode.isEmpty()) return;

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Referral Code", activity.myReferralCode));
        Toast.makeText(activity, "Code Copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing document changes nothing; a document without referralCode shows "N/A" and keeps
     * myReferralCode empty.
     */
    public static void showReferralCode(ReferralActivity activity, DocumentSnapshot snapshot) {
        if (!snapshot.exists()) return;

        String code = snapshot.getString("referralCode");
        activity.myReferralCode = code != null ? code : "";
        if (code != null) {
            activity.tvReferralCode.setText(code);
        } else {
            activity.tvReferralCode.setText("N/A");
        }
    }

    public static void shareReferralCode(ReferralActivity activity) {
        if (activity.myReferralCode.isEmpty()) return;

        // The code is placed in the text body, so any app that accepts plain text can share it.
        String shareBody = "Hey! Join me on PlayHub to play Free Fire & BGMI tournaments. \n\n" +
                "Use my referral code: " + activity.myReferralCode + " during signup. \n\n" +
                "Download App Now: https://playhub.example/";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "PlayHub Referral");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser shows the app picker every time, instead of a remembered default.
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
