/*
 * Runs the profile screen. Each Firestore snapshot of users/{uid} fills the name, IGN, UID,
 * balance, tickets, level and match views, writes missing lowercase name fields, and starts three
 * server-side count queries whose results come back through AggregateSuccessListener into the
 * update*Count methods. Picking a picture starts a chain of Firestore and listener-class
 * callbacks, which reach the static saveProfilePicUrl and onProfilePicUpdated with the fragment
 * passed in explicitly. The db, mAuth and view fields are set in onCreateView, so every other
 * method depends on that having run first. Buttons either start other activities or hand this
 * fragment and an action number to HomeClickListener.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.elsatia.gaming.ChatActivity;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.MainActivity;
import com.elsatia.gaming.RedeemActivity;
import com.elsatia.gaming.R;
import com.elsatia.gaming.RedeemHistoryActivity;
import com.elsatia.gaming.SocialActivity;
import com.elsatia.gaming.SplashActivity;
import com.elsatia.gaming.SearchUsersActivity;

/**
 * Shows the signed-in user's profile from a live Firestore listener and wires the screen's
 * buttons. The listener runs from onCreateView until onDestroyView or logout.
 */
public class ProfileFragment extends Fragment {

    /**
     * The value is 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms. The L suffix on the first factor
     * makes the whole product a long.
     */
    static final long FIFTEEN_DAYS_MS = 15L * 24 * 60 * 60 * 1000;
    /**
     * These are bound in onCreateView and stay null until it runs. The listeners and callbacks
     * below write into them.
     */
    private TextView tvProfileName, tvIgn, tvGameUid, tvRewardBalance, tvGameLevel, tvMatchesPlayed, tvMatchesWon, tvFriendsCount, tvFollowersCount, tvFollowingCount, tvFreeTickets;
    private ImageView ivProfilePic;
    private Button btnLogout, btnRefer, btnRedeem, btnPrivacyPolicy, btnDeleteAccount, btnSupport;

    private FirebaseAuth mAuth;
    private FirebaseFirestore db;
    /**
     * Holding the registration lets onDestroyView and signOutUser detach the live document
     * listener.
     */
    private ListenerRegistration profileListener;
    /**
     * This is set in onCreateView. openImagePicker launches it, so that method cannot run before
     * the view is created.
     */
    private ActivityResultLauncher<String> mGetContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false as the attach flag returns the inflated view unattached. The fragment
        // manager then adds it to the container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        tvProfileName = view.findViewById(R.id.tvProfileName);
        tvIgn = view.findViewById(R.id.tvIgn);
        tvGameUid = view.findViewById(R.id.tvGameUid);
        tvGameLevel = view.findViewById(R.id.tvGameLevel);
        tvRewardBalance = view.findViewById(R.id.tvRewardBalance);
        tvFreeTickets = view.findViewById(R.id.tvFreeTickets);
        tvFriendsCount = view.findViewById(R.id.tvFriendsCount);
        tvFollowersCount = view.findViewById(R.id.tvFollowersCount);
        tvFollowingCount = view.findViewById(R.id.tvFollowingCount);
        tvMatchesPlayed = view.findViewById(R.id.tvMatchesPlayed);
        tvMatchesWon = view.findViewById(R.id.tvMatchesWon);
        ivProfilePic = view.findViewById(R.id.ivProfilePic);
        mAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();

        // A null result uploads nothing.
        mGetContent = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // Cancelling the picker delivers a null uri.
                    if (uri != null) {
                        uploadProfilePic(uri);
                    }
                });

        ivProfilePic.setOnClickListener(v -> openImagePicker());

        view.findViewById(R.id.ivSocialActivity).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SocialActivity.class));
        });

        btnLogout = view.findViewById(R.id.btnLogout);
        btnRedeem = view.findViewById(R.id.btnRedeem);
        Button btnRedeemHistory = view.findViewById(R.id.btnRedeemHistory);
        btnRefer = view.findViewById(R.id.btnRefer);
        btnPrivacyPolicy = view.findViewById(R.id.btnPrivacyPolicy);
        btnDeleteAccount = view.findViewById(R.id.btnDeleteAccount);
        btnSupport = view.findViewById(R.id.btnSupport);

        // Firebase instance
        mAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        if (currentUser != null) {
            // An earlier registration is removed first, so only one listener ever writes into
            // these views.
            if (profileListener != null) profileListener.remove();

            // With no signed-in user, no listener is attached and every view keeps its layout
            // text.
            profileListener = db.collection("users").document(currentUser.getUid())
                    .addSnapshotListener(new SnapshotEventListener(1, this, currentUser));
        }

        // Redeem button
        btnRedeem.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), RedeemActivity.class))
        );

        btnRedeemHistory.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), RedeemHistoryActivity.class))
        );

        view.findViewById(R.id.btnSearchUsers).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SearchUsersActivity.class))
        );

        btnRefer.setOnClickListener(v -> shareReferralLink());

        view.findViewById(R.id.btnGlobalChat).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ChatActivity.class));
        });

        btnPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html"));
            startActivity(intent);
        });

        btnDeleteAccount.setOnClickListener(new HomeClickListener(this, 2));
        view.findViewById(R.id.btnReferralCode).setOnClickListener(new HomeClickListener(this, 11));
        view.findViewById(R.id.btnInstagram).setOnClickListener(new HomeClickListener(this, 3));

        btnSupport.setOnClickListener(v -> {
            // The message takes whatever the views show right now. Before the first snapshot
            // arrives, that is the layout's text, and afterwards it may be the PLAYER or N/A
            // fallback.
            String msg = "Hi GameZone Support,\n\n" +
                    "Name: " + tvProfileName.getText().toString() + "\n" +
                    "IGN: " + tvIgn.getText().toString() + "\n" +
                    "Issue: ";

            // Uri.encode percent-encodes the spaces and newlines, so the whole message survives as
            // the text query parameter.
            String url = "https://wa.me/910000000000?text=" + Uri.encode(msg);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // startActivity throws when no installed app handles the link. The catch turns that
            // case into a short toast instead of a crash.
            try { startActivity(i); } catch (Exception e) {
                Toast.makeText(getContext(), "Kripya WhatsApp install karein", Toast.LENGTH_SHORT).show();
            }
        });

        // Logout button
        btnLogout.setOnClickListener(new HomeClickListener(this, 4));
        view.findViewById(R.id.layoutFriends).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SearchUsersActivity.class).putExtra("mode", "friends"));
        });

        return view;
    }

    // One snapshot of the user document, delivered through SnapshotEventListener type 1
    public void onStatsChanged(FirebaseUser currentUser, DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
        // On a listen error, the views keep their last values and no count queries are started.
        if (e != null) {
            Log.e("ProfileFragment", "Listen failed.", e);
            return;
        }
        // A snapshot of a missing document changes nothing and fetches no counts.
        if (documentSnapshot != null && documentSnapshot.exists()) {
            String name = documentSnapshot.getString("name");
            String ign = documentSnapshot.getString("ign");
            String uid = documentSnapshot.getString("gameUid");

            // getLong returns null for a missing field, and the display code below substitutes a
            // default for each.
            Long rewardBalance = documentSnapshot.getLong("rewardBalance");
            Long matchesPlayed = documentSnapshot.getLong("matchesPlayed");
            Long matchesWon = documentSnapshot.getLong("matchesWon");
            Long freeTickets = documentSnapshot.getLong("freePremiumTickets");
            Long level = documentSnapshot.getLong("level");

            // Ensure lowercase fields exist
            if (!documentSnapshot.contains("name_lc") || !documentSnapshot.contains("ign_lc")) {
                // The fallbacks match the displayed defaults, so a missing name stores "player".
                // This write changes the document and triggers another snapshot, but that snapshot
                // contains both fields, so the write does not repeat.
                String nLc = (name != null ? name : "PLAYER").toLowerCase();
                String iLc = (ign != null ? ign : "N/A").toLowerCase();
                db.collection("users").document(currentUser.getUid()).update("name_lc", nLc, "ign_lc", iLc);
            }

            // Fetch Friends count
            db.collection("users").document(currentUser.getUid())
                    .collection("friends").count().get(AggregateSource.SERVER)
                    .addOnSuccessListener(new AggregateSuccessListener(this, 0));

            // Fetch Followers count
            db.collection("users").document(currentUser.getUid())
                    .collection("followers").count().get(AggregateSource.SERVER)
                    .addOnSuccessListener(new AggregateSuccessListener(this, 1));

            // Fetch Following count
            db.collection("users").document(currentUser.getUid())
                    .collection("following").count().get(AggregateSource.SERVER)
                    .addOnSuccessListener(new AggregateSuccessListener(this, 2));

            // Only the view updates are guarded here. The lowercase write and the count queries
            // above still run when the fragment is detached.
            if (isAdded()) {
                tvProfileName.setText(name != null ? name : "PLAYER");
                tvIgn.setText("IGN: " + (ign != null ? ign : "N/A"));
                tvGameUid.setText("UID: " + (uid != null ? uid : "N/A"));

                tvRewardBalance.setText("\ud83e\ude99" + (rewardBalance != null ? rewardBalance : 0));
                if (tvFreeTickets != null) {
                    tvFreeTickets.setText("\ud83c\udf9f " + (freeTickets != null ? freeTickets : 0));
                }
                // A missing level shows as 1, while the balance, ticket and match fields fall back
                // to 0.
                tvGameLevel.setText("Level: " + (level != null ? level : 1));
                tvMatchesPlayed.setText(String.valueOf(matchesPlayed != null ? matchesPlayed : 0));
                tvMatchesWon.setText(String.valueOf(matchesWon != null ? matchesWon : 0));

                String profilePic = documentSnapshot.getString("profilePic");
                // Without a profilePic field, the image view keeps whatever it already showed.
                if (profilePic != null) {
                    Glide.with(this).load(profilePic).into(ivProfilePic);
                }
            }
        }
    }

    public void updateFriendsCount(AggregateQuerySnapshot aggregateQuerySnapshot) {
        // The count callback can arrive after the fragment is detached, which is why the text is
        // set only while it is added. The two methods below follow the same rule.
        if (isAdded()) tvFriendsCount.setText(String.valueOf(aggregateQuerySnapshot.getCount()));
    }

    public void updateFollowersCount(AggregateQuerySnapshot aggregateQuerySnapshot) {
        if (isAdded()) tvFollowersCount.setText(String.valueOf(aggregateQuerySnapshot.getCount()));
    }

    public void updateFollowingCount(AggregateQuerySnapshot aggregateQuerySnapshot) {
        if (isAdded()) tvFollowingCount.setText(String.valueOf(aggregateQuerySnapshot.getCount()));
    }

    // Signs out of Firebase and Google, then opens the sign-in screen
    public void signOutUser() {
        // The document listener is detached before the Firebase sign-out, so it does not outlive
        // the session.
        if (profileListener != null) profileListener.remove();
        mAuth.signOut();
        // Kept here, as the fragment may be detached before the Google sign-out completes.
        Activity activity = requireActivity();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(
                activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .build()
        );

        // The completion listener runs whether or not the Google sign-out succeeded. The NEW_TASK
        // and CLEAR_TASK flags empty the back stack, so Back cannot return to this screen.
        googleSignInClient.signOut().addOnCompleteListener(task -> {
            Intent i = new Intent(activity, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(i);
            activity.finish();
        });
    }

    // 15-day cooldown ke sath referral share karna
    private void shareReferralLink() {
        // The user data is HomeActivity's static copy, so any host works. It returns quietly
        // when detached or when the user data is not loaded yet.
        if (getActivity() == null || HomeActivity.currentUserData == null) return;

        // A missing timestamp counts as 0, which places the cooldown far in the past and lets
        // sharing go ahead.
        long lastRefTime = HomeActivity.currentUserData.getLong("lastReferralShareTime") != null ? HomeActivity.currentUserData.getLong("lastReferralShareTime") : 0;
        // Example: a share 10 days ago leaves 5 days, and the toast shows 5. Integer division
        // rounds down, so 4.5 days remaining shows 4.
        if (System.currentTimeMillis() < lastRefTime + FIFTEEN_DAYS_MS) {
            long remainingMs = (lastRefTime + FIFTEEN_DAYS_MS) - System.currentTimeMillis();
            long days = remainingMs / (1000 * 60 * 60 * 24);
            Toast.makeText(getContext(), "Referral bonus 15 din baad ek baar lele! Try again in " + days + " days.", Toast.LENGTH_LONG).show();
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle("Invite Friends")
                .setMessage("Share GameZone and earn coins every 15 days!")
                .setPositiveButton("Yes, Share", (dialog, which) -> {
                    // The code is the displayed UID with its "UID: " prefix removed, so "UID:
                    // 12345" gives 12345. Before the first snapshot it is the layout text, and
                    // with no gameUid field it is N/A.
                    String link = "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME&referralCode=" + tvGameUid.getText().toString().replace("UID: ", "").trim();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Join GameZone and compete with me! Use my referral code: " + link);
                    startActivity(Intent.createChooser(intent, "Share via"));
                })
                .setNegativeButton("No", null)
                .show();
    }

    public void openImagePicker() {
        // The picker offers only images, and its result goes to the callback registered in
        // onCreateView.
        mGetContent.launch("image/*");
    }

    // Loads the user document and hands the picked image on to the upload step
    private void uploadProfilePic(Uri imageUri) {
        // Without a signed-in user the picked image is ignored.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) return;

        // The user document is read first. Its snapshot, the uri and the user go to
        // MultiSuccessListener with action 0, and only success is handled here.
        db.collection("users").document(currentUser.getUid()).get()
                .addOnSuccessListener(new MultiSuccessListener(this, imageUri, currentUser, 0));
    }

    // Stores the uploaded picture's URL together with the update time
    public static void saveProfilePicUrl(ProfileFragment fragment, String uid, Uri downloadUri) {
        // The method is static and reaches db through the passed fragment, so that fragment's
        // onCreateView must already have run.
        String url = downloadUri.toString();
        // Both fields are written in one update, with the time in epoch milliseconds. A Firestore
        // update fails if the document does not exist.
        fragment.db.collection("users").document(uid).update("profilePic", url, "lastPhotoUpdate", System.currentTimeMillis())
                .addOnSuccessListener(new UrlSuccessListener(fragment, url, 1));
    }

    // Runs once the new picture's URL is stored
    public static void onProfilePicUpdated(ProfileFragment fragment, String url) {
        // The update can finish after the fragment is detached, and the toast and Glide need it
        // attached.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getContext(), "Profile Picture Updated!", Toast.LENGTH_SHORT).show();
            // Glide.with(fragment) ties the image load to the fragment's lifecycle.
            Glide.with(fragment).load(url).into(fragment.ivProfilePic);
        }
    }

    public void deleteAccount() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // With no signed-in user the method does nothing.
        if (currentUser == null) return;
        String uid = currentUser.getUid();
        // Kept here, as the fragment may be detached before the delete completes.
        Activity activity = requireActivity();
        // The auth account is deleted first, and the Firestore document is deleted only after that
        // succeeds.
        currentUser.delete().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // This delete is not awaited, and its result is not checked.
                db.collection("users").document(uid).delete();
                Toast.makeText(activity, "Account Deleted Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // With NEW_TASK, CLEAR_TASK clears the existing task, so this screen goes away
                // without a finish call.
                activity.startActivity(intent);
            } else {
                String error = task.getException() != null ? task.getException().getMessage() : "Unknown error";
                // The recent-login case is recognised only by matching its text inside the
                // exception message.
                if (error != null && error.contains("recent login")) {
                    Toast.makeText(activity, "For security, please logout and login again before deleting your account.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Deletion failed: " + error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view goes with the listener that fills it; onCreateView attaches a new one.
        if (profileListener != null) {
            profileListener.remove();
            // The field is set to null so that the check in onCreateView sees no old registration
            // when the view is rebuilt.
            profileListener = null;
        }
    }
}
