/*
 * Hosts the main screen. Bottom navigation opens the other screens through InterstitialAdManager.
 * A notifications listener raises at most one system notification per snapshot, for IDs not yet
 * marked read in notif_prefs. For a signed-in user it also subscribes to the all_users topic,
 * saves the messaging token on the user document, and passes the IDs of approved match
 * enrollments, as owner and as partner, to MatchCache. onDestroy removes the listener.
 */
package com.elsatia.gaming;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.messaging.FirebaseMessaging;

import app.callbacks.InterstitialAdManager;

import java.util.HashSet;
import java.util.Set;

public class HomeActivity extends AppCompatActivity {
    /** The signed-in user's users document, filled when HomeFragment loads it. */
    public static DocumentSnapshot currentUserData;
    /**
     * Always assigned in onCreate, before its only early return, so onDestroy can remove it
     * without a null check.
     */
    private ListenerRegistration notificationListener;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        InterstitialAdManager.loadInterstitialAd(this);
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);

        // Home returns true without navigating because this is the home screen; the other items
        // open their screen through showAdThenNavigate; an unknown id returns false so the
        // selection does not change.
        bottomNavigation.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_home) {
                return true;
            } else if (itemId == R.id.nav_profile) {
                InterstitialAdManager.showAdThenNavigate(this, new Intent(this, MyProfileActivity.class));
                return true;
            } else if (itemId == R.id.nav_tournaments) {
                InterstitialAdManager.showAdThenNavigate(this, new Intent(this, OpenCustom.class));
                return true;
            } else if (itemId == R.id.nav_fixtures) {
                InterstitialAdManager.showAdThenNavigate(this, new Intent(this, MyFixturesActivity.class));
                return true;
            } else if (itemId == R.id.nav_more) {
                InterstitialAdManager.showAdThenNavigate(this, new Intent(this, constants.class));
                return true;
            }
            return false;
        });

        // Only on first creation; after recreation the navigation view restores its own selection.
        if (savedInstanceState == null) {
            bottomNavigation.setSelectedItemId(R.id.nav_home);
        }

        // Request Notification Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Runtime notification permission exists only from Android 13; 101 is the request
            // code.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) 
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, 
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

        String currentUid = FirebaseAuth.getInstance().getUid();
        if (currentUid != null) {
            // Subscribe everyone to the "all_users" topic
            FirebaseMessaging.getInstance().subscribeToTopic("all_users");

            // Get token and save it to user document
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                // update changes only the fcmToken field of the existing user document.
                FirebaseFirestore.getInstance().collection("users").document(currentUid)
                        .update("fcmToken", token);
            });
        }

        // In-app notification listener
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // Holds a read_<id> flag for each notification shown, plus all those IDs joined with
        // commas under read_ids.
        SharedPreferences prefs = getSharedPreferences("notif_prefs", MODE_PRIVATE);

        notificationListener = db.collection("notifications")
                .addSnapshotListener((value, error) -> {
                    // The first snapshot reports every existing document as ADDED, so older
                    // notifications never marked read can pop up too.
                    if (error != null || value == null || value.isEmpty()) return;

                    for (DocumentChange dc : value.getDocumentChanges()) {
                        if (dc.getType() == DocumentChange.Type.ADDED) {
                            DocumentSnapshot doc = dc.getDocument();
                            String docId = doc.getId();

                            // Check if user already read this popup
                            if (prefs.getBoolean("read_" + docId, false)) {
                                continue;
                            }

                            // Get existing string safely, then append
                            String currentReadIds = prefs.getString("read_ids", "");
                            // The first ID is stored alone, as "n1"; the next one is appended, as
                            // "n1,n2".
                            String updatedReadIds = currentReadIds.isEmpty() ? docId : currentReadIds + "," + docId;

                            // The flags are saved before the notification is shown, so the ID
                            // counts as read even if showing fails.
                            prefs.edit()
                                    .putBoolean("read_" + docId, true)
                                    .putString("read_ids", updatedReadIds)
                                    .apply();

                            // Trigger System Notification
                            showNotification(doc.getString("title"), doc.getString("body"));
                            // Other new IDs in this snapshot stay unmarked; later snapshots list
                            // only changes, so those IDs come up again only when a new listener
                            // starts.
                            break; // Show only 1 popup at a time
                        }
                    }
                });

        String myUid = FirebaseAuth.getInstance().getUid();
        // Everything below runs only for a signed-in user; the notification listener above is set
        // up regardless.
        if (myUid == null) return;

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // 1. Check Standard Match Enrollments (userId == myUid)
        firestore.collection("match_enrollments")
                .whereEqualTo("userId", myUid)
                .whereEqualTo("status", "APPROVED") // Only check Approved teams
                .get()
                .addOnSuccessListener(standardTeams -> {
                    // The set merges several enrollments for the same match into one ID. The two
                    // queries finish independently, so MatchCache gets two calls in either order.
                    Set<String> matchIds = new HashSet<>();
                    for (DocumentSnapshot doc : standardTeams) {
                        matchIds.add(doc.getString("matchId"));
                    }
                    MatchCache.addEnrolledMatches(HomeActivity.this, matchIds);
                });

        // 2. Check Duo/Squad Enrollments (partnerUids contains myUid)
        firestore.collection("match_enrollments")
                .whereArrayContains("partnerUids", myUid)
                .whereEqualTo("status", "APPROVED") // Only check Approved teams
                .get()
                .addOnSuccessListener(partnerTeams -> {
                    Set<String> matchIds = new HashSet<>();
                    for (DocumentSnapshot doc : partnerTeams) {
                        matchIds.add(doc.getString("matchId"));
                    }
                    MatchCache.addEnrolledMatches(HomeActivity.this, matchIds);
                });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        notificationListener.remove();
    }

    // Helper to show notification
    public final void showNotification(String title, String message) {
        // The channel id here must match the channel created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "elsatia_notifications")
                .setSmallIcon(R.drawable.elsatia_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel is created on every call; creating one with an id that already exists leaves
        // its settings as they are.
        NotificationChannel channel = new NotificationChannel("elsatia_notifications",
                "Demo Team Announcements", NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);

        // Using the current time as the id keeps each notification from replacing the last one;
        // the cast keeps only the low 32 bits.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
