/*
 * Lists the signed-in user's redeem requests from the withdrawals collection, filtered by userId.
 * The query result goes to LoadSuccessListener, and showRedeemHistory builds one card per document
 * in code, with no adapter. Missing fields fall back to defaults instead of skipping the card.
 */
package com.elsatia.gaming;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import app.callbacks.ErrorToastListener;
import app.callbacks.LoadSuccessListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RedeemHistoryActivity extends AppCompatActivity {

    private LinearLayout llHistoryContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);

        llHistoryContainer = findViewById(R.id.llHistoryContainer);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;

        String userId = user.getUid();
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("withdrawals")
                .whereEqualTo("userId", userId)
                .get()
                .addOnSuccessListener(new LoadSuccessListener(this, 5))
                .addOnFailureListener(new ErrorToastListener(this, 5));
    }

    public static void showRedeemHistory(RedeemHistoryActivity activity, QuerySnapshot queryDocuments) {
        // With no results, a single grey message is the only child added.
        if (queryDocuments.isEmpty()) {
            TextView tvEmpty = new TextView(activity);
            tvEmpty.setText("No redeem requests yet.");
            tvEmpty.setTextColor(0xFF888888);
            tvEmpty.setTextSize(16);
            activity.llHistoryContainer.addView(tvEmpty);
            return;
        }

        // The query has no ordering, so cards appear in the order Firestore returns them.
        for (DocumentSnapshot doc : queryDocuments) {
            Long amount = doc.getLong("amount");
            String status = doc.getString("status");
            Timestamp timestamp = doc.getTimestamp("timestamp");
            // A missing timestamp leaves timestampMillis null, which keeps the "Unknown Date" text
            // below.
            Long timestampMillis = timestamp != null ? timestamp.toDate().getTime() : null;

            String dateText = "Unknown Date";
            if (timestampMillis != null) {
                Date date = new Date(timestampMillis);
                // Day, short month name, year and 12-hour time, using the device locale for month
                // names and AM/PM.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
                dateText = sdf.format(date);
            }

            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            // setPadding and setMargins take pixels, so spacing varies with screen density;
            // setTextSize values are in sp.
            card.setPadding(40, 40, 40, 40);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, 32);
            card.setLayoutParams(params);
            card.setBackgroundColor(0xFF2E2E2E);

            TextView tvAmount = new TextView(activity);
            // A missing amount is shown as 0.
            tvAmount.setText("Amount: \ud83e\ude99" + (amount != null ? amount : 0));
            tvAmount.setTextColor(Color.WHITE);
            tvAmount.setTextSize(18);
            tvAmount.setTypeface(null, Typeface.BOLD);

            TextView tvDate = new TextView(activity);
            tvDate.setText(dateText);
            tvDate.setTextColor(0xFF888888);
            tvDate.setTextSize(14);

            TextView tvStatus = new TextView(activity);
            // A missing status is shown as PENDING; other values are upper-cased as stored.
            tvStatus.setText("Status: " + (status != null ? status.toUpperCase() : "PENDING"));

            // Only "completed", in any letter case, is green; every other status, including a
            // missing one, is orange.
            boolean isCompleted = "completed".equalsIgnoreCase(status);
            tvStatus.setTextColor(Color.parseColor(isCompleted ? "#00FFAA" : "#FF9800"));

            tvStatus.setTextSize(16);
            tvStatus.setPadding(0, 16, 0, 0);
            tvStatus.setTypeface(null, Typeface.BOLD);

            card.addView(tvAmount);
            card.addView(tvDate);
            card.addView(tvStatus);

            activity.llHistoryContainer.addView(card);
        }
    }
}
