/*
 * Shows the result of one tournament. It reads MATCH_ID and MATCH_TITLE from the launching intent,
 * titles the toolbar, then fetches tournaments/{MATCH_ID} once to fill the screenshot and the
 * winner text. With no MATCH_ID, a missing document or a failed fetch, which has no listener, the
 * views keep their layout defaults.
 */
package com.elsatia.gaming;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.DrawableIds;
import app.callbacks.ActionClickListener;

public class MatchResultActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView ivResultScreenshot;
    private TextView tvWinnerList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_result);

        toolbar = findViewById(R.id.toolbar);
        ivResultScreenshot = findViewById(R.id.ivResultScreenshot);

        String matchId = getIntent().getStringExtra("MATCH_ID");
        String matchTitle = getIntent().getStringExtra("MATCH_TITLE");
        tvWinnerList = findViewById(R.id.tvWinnerList);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // When no MATCH_TITLE extra was sent, the toolbar falls back to a fixed title.
            getSupportActionBar().setTitle(matchTitle != null ? matchTitle : "Match Result");
        }
        // The up arrow only closes this screen; it starts no other activity.
        toolbar.setNavigationOnClickListener(v -> finish());

        if (matchId != null) {
            FirebaseFirestore.getInstance().collection("tournaments").document(matchId).get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            String resultImageUrl = documentSnapshot.getString("resultImageUrl");
                            String winners = documentSnapshot.getString("winners");

                            // A null or empty URL shows a fixed drawable and sets no click
                            // listener; otherwise Glide loads the URL over a placeholder, and a
                            // tap passes the same URL to ActionClickListener.
                            if (resultImageUrl != null && !resultImageUrl.isEmpty()) {
                                Glide.with(MatchResultActivity.this)
                                        .load(resultImageUrl)
                                        .placeholder(DrawableIds.bg_status_badge)
                                        .into(ivResultScreenshot);

                                ivResultScreenshot.setOnClickListener(
                                        new ActionClickListener(MatchResultActivity.this, resultImageUrl, 0));
                            } else {
                                ivResultScreenshot.setImageResource(DrawableIds.bg_neon_button_green);
                            }

                            // A null or empty winners field shows a pending-verification message
                            // in place of the list.
                            if (winners != null && !winners.isEmpty()) {
                                tvWinnerList.setText(winners);
                            } else {
                                tvWinnerList.setText("Results are being verified by Admin...");
                            }
                        }
                    });
        }
    }
}
