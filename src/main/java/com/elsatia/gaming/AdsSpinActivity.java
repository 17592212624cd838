/*
 * Tracks how many rewarded ads a user has watched for one match, keeps that count in shared
 * preferences, and lets the user leave as claimed once it reaches ADS_REQUIRED. onCreate reads the
 * saved count, refreshes the labels, starts an ad load and wires the button. A click then finishes
 * once the quota is met, shows the loaded ad, or asks for another load. The static helpers take
 * the activity as an argument so outside callbacks can set the loaded ad, drive the wheel
 * animation, clear the spinning flag and record rewards.
 */
package com.elsatia.gaming;

import handlers.ActivityResultHandler;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.callbacks.RewardAdLoadCallback;
import app.callbacks.SpinAnimationListener;

import java.util.Random;

public class AdsSpinActivity extends AppCompatActivity {

    private ImageView ivWheel;
    private Button btnSpin;
    private TextView tvProgressLabel;
    private ProgressBar pbAds;
    
    private RewardedAd rewardedAd;
    private int adsWatched = 0;
    private final int ADS_REQUIRED = 15;
    private boolean isSpinning = false;
    private String matchId;
    private String matchTitle;

    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_spin);

        matchId = getIntent().getStringExtra("MATCH_ID");
        matchTitle = getIntent().getStringExtra("MATCH_TITLE");

        ivWheel = findViewById(R.id.ivWheel);
        tvProgressLabel = findViewById(R.id.tvProgressLabel);
        pbAds = findViewById(R.id.pbAds);
        btnSpin = findViewById(R.id.btnSpin);

        SharedPreferences prefs = getSharedPreferences("elsatia_prefs", MODE_PRIVATE);
        // The key carries matchId, so each match keeps its own count; with no MATCH_ID extra the
        // key becomes "ads_v2_null" and is shared by all such launches.
        adsWatched = prefs.getInt("ads_v2_" + matchId, 0);
        
        updateProgress();

        loadRewardedAd();

        btnSpin.setOnClickListener(v -> onSpinButtonClick(this));
    }

    public final void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, REWARDED_AD_UNIT_ID, adRequest, new RewardAdLoadCallback(AdsSpinActivity.this));
    }

    public static void onSpinButtonClick(AdsSpinActivity activity) {
        // Clicks are ignored between startSpin and resetSpinning.
        if (activity.isSpinning) return;

        if (activity.adsWatched >= activity.ADS_REQUIRED) {
            activity.finish();
            return;
        }
        // setRewardedAd is the only place the shown code assigns rewardedAd; while it is still
        // null, each click shows a toast and starts one more load.
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new ActivityResultHandler(activity, 19));
        } else {
            Toast.makeText(activity, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
            activity.loadRewardedAd();
        }
    }

    public final void updateProgress() {
        // For example, adsWatched 3 gives "Vault Progress: 3/15" and a button reading "WATCH AD &
        // SPIN (3/15)".
        tvProgressLabel.setText("Vault Progress: " + adsWatched + "/" + ADS_REQUIRED);
        pbAds.setProgress(adsWatched);
        if (adsWatched >= ADS_REQUIRED) {
            btnSpin.setText("CLAIM FREE ENTRY ✅");
        } else {
            btnSpin.setText("WATCH AD & SPIN (" + adsWatched + "/" + ADS_REQUIRED + ")");
        }
    }

    public static void startSpin(AdsSpinActivity activity) {
        // The flag and the disabled button block repeat spins; this method never re-enables the
        // button or clears the flag.
        activity.isSpinning = true;
        activity.btnSpin.setEnabled(false);
        activity.btnSpin.setAlpha(0.5f);
        activity.ivWheel.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Ten full turns plus a random extra angle
        int degrees = new Random().nextInt(360) + 3600;
        Animation animation = new RotateAnimation(0.0f, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(4000L);
        // Without fill-after the wheel would snap back to 0 degrees when the four seconds end.
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator(1.2f));
        animation.setAnimationListener(new SpinAnimationListener(activity));
        activity.ivWheel.startAnimation(animation);
    }

    public static Button getBtnSpin(AdsSpinActivity activity) {
        return activity.btnSpin;
    }

    public static ImageView getIvWheel(AdsSpinActivity activity) {
        return activity.ivWheel;
    }

    public static void resetSpinning(AdsSpinActivity activity) {
        activity.isSpinning = false;
    }

    public static void setRewardedAd(AdsSpinActivity activity, RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;
    }

    public static void onRewardEarned(AdsSpinActivity activity) {
        activity.adsWatched++;
        // The key matches the one read in onCreate, so the count survives restarts; apply writes
        // asynchronously.
        activity.getSharedPreferences("elsatia_prefs", MODE_PRIVATE).edit()
                .putInt("ads_v2_" + activity.matchId, activity.adsWatched).apply();
        activity.updateProgress();
        // At the fifteenth reward the unlock toast replaces the remaining-count toast.
        if (activity.adsWatched >= activity.ADS_REQUIRED) {
            Toast.makeText(activity, "CONGRATULATIONS! Vault Unlocked.", Toast.LENGTH_LONG).show();
            return;
        }
        // After the twelfth reward this shows "Great! 3 spins left."
        Toast.makeText(activity, "Great! " + (activity.ADS_REQUIRED - activity.adsWatched) + " spins left.",
                Toast.LENGTH_SHORT).show();
    }
}
