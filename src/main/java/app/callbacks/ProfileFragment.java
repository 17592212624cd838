package app.callbacks;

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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.elsatia.gaming.FriendsActivity;
import com.elsatia.gaming.GlobalChatActivity;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.MainActivity;
import com.elsatia.gaming.RedeemActivity;
import com.elsatia.gaming.RedemptionHistoryActivity;
import com.elsatia.gaming.SocialActivity;
import com.elsatia.gaming.SplashActivity;
import com.elsatia.gaming.UserSearchActivity;

/**
 * Shows the signed-in user's profile from a live Firestore listener and wires the screen's
 * buttons. The listener runs from onCreateView until onStop or logout.
 */
public class ProfileFragment extends Fragment {

    /**
     * 15 × 86,400,000 = 1,296,000,000 ms. The L suffix keeps this value and the sums built from it
     * in long arithmetic.
     */
    private static final long FIFTEEN_DAYS_MS = 15L * 24 * 60 * 60 * 1000;
    private TextView tvProfileName, tvIgn, tvGameUid, tvRewardBalance, tvGameLevel, tvMatchesPlayed, tvMatchesWon, tvFriendsCount, tvFollowersCount, tvFollowingCount, tvFreeTickets;
    private ImageView ivProfilePic;
    private Button btnLogout, btnRefer, btnRedeem, btnPrivacyPolicy, btnDeleteAccount, btnSupport;

    private FirebaseAuth mAuth;
    private FirebaseFirestore db;
    private ListenerRegistration profileListener;
    private e.c_2 mGetContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_profile, container, false);

        tvProfileName = view.findViewById(ViewIds.tvProfileName);
        tvIgn = view.findViewById(ViewIds.tvIgn);
        tvGameUid = view.findViewById(ViewIds.tvGameUid);
        tvGameLevel = view.findViewById(ViewIds.tvGameLevel);
        tvRewardBalance = view.findViewById(ViewIds.tvRewardBalance);
        tvFreeTickets = view.findViewById(ViewIds.tvFreeTickets);
        tvFriendsCount = view.findViewById(ViewIds.tvFriendsCount);
        tvFollowersCount = view.findViewById(ViewIds.tvFollowersCount);
        tvFollowingCount = view.findViewById(ViewIds.tvFollowingCount);
        tvMatchesPlayed = view.findViewById(ViewIds.tvMatchesPlayed);
        tvMatchesWon = view.findViewById(ViewIds.tvMatchesWon);
        ivProfilePic = view.findViewById(ViewIds.ivProfilePic);
        mAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();

        // The result callback receives an Object, hence the cast. A null result uploads nothing.
        mGetContent = registerForActivityResult(
                new androidx.fragment.app.P_2(1),
                uri -> {
                    if (uri != null) {
                        uploadProfilePic((Uri) uri);
                    }
                });

        ivProfilePic.setOnClickListener(v -> openImagePicker());

        view.findViewById(ViewIds.ivSocialActivity).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SocialActivity.class));
        });

        btnLogout = view.findViewById(ViewIds.btnLogout);
        btnRedeem = view.findViewById(ViewIds.btnRedeem);
        Button btnRedeemHistory = view.findViewById(ViewIds.btnRedeemHistory);
        btnRefer = view.findViewById(ViewIds.btnRefer);
        btnPrivacyPolicy = view.findViewById(ViewIds.btnPrivacyPolicy);
        btnDeleteAccount = view.findViewById(ViewIds.btnDeleteAccount);
        btnSupport = view.findViewById(ViewIds.btnSupport);

        // Firebase instance
        mAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();
        // Without a signed-in user no listener is attached, and every view keeps its layout text.
        FirebaseUser currentUser = mAuth.getCurrentUser();

        if (currentUser != null) {
            // Drops any earlier registration so two listeners never write to the same views.
            if (profileListener != null) profileListener.remove();

            profileListener = db.collection("users").document(currentUser.getUid())
                    .addSnapshotListener((documentSnapshot, e) -> {
                // On a listen error the views keep their last values.
                if (e != null) {
                    Log.e("ProfileFragment", "Listen failed.", e);
                    return;
                }
                // A missing document leaves the views as they were.
                if (documentSnapshot != null && documentSnapshot.exists()) {
                    String name = documentSnapshot.getString("name");
                    String ign = documentSnapshot.getString("ign");
                    String uid = documentSnapshot.getString("gameUid");

                    Long rewardBalance = documentSnapshot.getLong("rewardBalance");
                    Long matchesPlayed = documentSnapshot.getLong("matchesPlayed");
                    Long matchesWon = documentSnapshot.getLong("matchesWon");
                    Long freeTickets = documentSnapshot.getLong("freePremiumTickets");
                    Long level = documentSnapshot.getLong("level");

                    // Ensure lowercase fields exist
                    if (!documentSnapshot.contains("name_lc") || !documentSnapshot.contains("ign_lc")) {
                        String nLc = (name != null ? name : "PLAYER").toLowerCase();
                        String iLc = (ign != null ? ign : "N/A").toLowerCase();
                        db.collection("users").document(currentUser.getUid()).update("name_lc", nLc, "ign_lc", iLc);
                    }

                    // Fetch Friends count
                    db.collection("users").document(currentUser.getUid())
                            .collection("friends").count().get(AggregateSource.SERVER)
                            .addOnSuccessListener(aggregateQuerySnapshot -> {
                                if (isAdded()) tvFriendsCount.setText(String.valueOf(aggregateQuerySnapshot.getCount()));
                            });

                    // Fetch Followers count
                    db.collection("users").document(currentUser.getUid())
                            .collection("followers").count().get(AggregateSource.SERVER)
                            .addOnSuccessListener(aggregateQuerySnapshot -> {
                                if (isAdded()) tvFollowersCount.setText(String.valueOf(aggregateQuerySnapshot.getCount()));
                            });

                    // Fetch Following count
                    db.collection("users").document(currentUser.getUid())
                            .collection("following").count().get(AggregateSource.SERVER)
                            .addOnSuccessListener(aggregateQuerySnapshot -> {
                                if (isAdded()) tvFollowingCount.setText(String.valueOf(aggregateQuerySnapshot.getCount()));
                            });

                    // Snapshots can arrive after detach, and Glide.with(this) and the view updates
                    // need the fragment attached.
                    if (isAdded()) {
                        tvProfileName.setText(name != null ? name : "PLAYER");
                        tvIgn.setText("IGN: " + (ign != null ? ign : "N/A"));
                        tvGameUid.setText("UID: " + (uid != null ? uid : "N/A"));

                        tvRewardBalance.setText("\ud83e\ude99" + (rewardBalance != null ? rewardBalance : 0));
                        // Only this view is null-checked; findViewById returns null when the
                        // layout has no such id.
                        if (tvFreeTickets != null) {
                            tvFreeTickets.setText("\ud83c\udf9f " + (freeTickets != null ? freeTickets : 0));
                        }
                        // A missing level shows 1, while missing counters show 0.
                        tvGameLevel.setText("Level: " + (level != null ? level : 1));
                        tvMatchesPlayed.setText(String.valueOf(matchesPlayed != null ? matchesPlayed : 0));
                        tvMatchesWon.setText(String.valueOf(matchesWon != null ? matchesWon : 0));

                        String profilePic = documentSnapshot.getString("profilePic");
                        // A missing URL keeps whatever image is already shown.
                        if (profilePic != null) {
                            Glide.with(this).load(profilePic).into(ivProfilePic);
                        }
                    }
                }
            });
        }

        // Redeem button
        btnRedeem.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), RedeemActivity.class))
        );

        btnRedeemHistory.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), RedemptionHistoryActivity.class))
        );

        view.findViewById(ViewIds.btnSearchUsers).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), UserSearchActivity.class))
        );

        btnRefer.setOnClickListener(v -> shareReferralLink());

        view.findViewById(ViewIds.btnGlobalChat).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), GlobalChatActivity.class));
        });

        btnPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html"));
            startActivity(intent);
        });

        btnDeleteAccount.setOnClickListener(v -> deleteAccount());

        btnSupport.setOnClickListener(v -> {
            // Built from the displayed text, so it reflects the last snapshot shown.
            String msg = "Hi GameZone Support,\n\n" +
                    "Name: " + tvProfileName.getText().toString() + "\n" +
                    "IGN: " + tvIgn.getText().toString() + "\n" +
                    "Issue: ";

            String url = "https://wa.me/910000000000?text=" + Uri.encode(msg);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // startActivity throws when no installed app handles the URL, and the toast covers
            // that case.
            try { startActivity(i); } catch (Exception e) {
                Toast.makeText(getContext(), "Kripya WhatsApp install karein", Toast.LENGTH_SHORT).show();
            }
        });

        // Logout button
        btnLogout.setOnClickListener(v -> {
            // Detaches first so the listener stops receiving this user's document once auth is
            // cleared.
            if (profileListener != null) profileListener.remove();
            mAuth.signOut();
            GoogleSignInClient googleSignInClient = com.bumptech.glide.c_2.p(
                    requireActivity(),
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .build()
            );

            // Navigation waits for the Google sign-out to finish, whether or not it succeeded.
            googleSignInClient.signOut().addOnCompleteListener(task -> {
                Intent i = new Intent(getActivity(), MainActivity.class);
                // Clearing the task keeps Back from returning to the signed-out screens.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                requireActivity().finish();
            });
        });
        view.findViewById(ViewIds.layoutFriends).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FriendsActivity.class));
        });

        return view;
    }

    // 15-day cooldown ke sath referral share karna
    private void shareReferralLink() {
        // The cast throws ClassCastException unless the host is HomeActivity. It returns quietly
        // when detached or when the user data is not loaded yet.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity == null || activity.currentUserData == null) return;

        // A missing timestamp counts as 0, so the cooldown counts as already passed.
        long lastRefTime = activity.currentUserData.getLong("lastReferralShareTime") != null ? activity.currentUserData.getLong("lastReferralShareTime") : 0;
        if (System.currentTimeMillis() < lastRefTime + FIFTEEN_DAYS_MS) {
            long remainingMs = (lastRefTime + FIFTEEN_DAYS_MS) - System.currentTimeMillis();
            // Integer division rounds down: 1.9 days left shows 1, and under 24 hours shows 0.
            long days = remainingMs / (1000 * 60 * 60 * 24);
            Toast.makeText(getContext(), "Referral bonus 15 din baad ek baar lele! Try again in " + days + " days.", Toast.LENGTH_LONG).show();
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle("Invite Friends")
                .setMessage("Share GameZone and earn coins every 15 days!")
                .setPositiveButton("Yes, Share", (dialog, which) -> {
                    // Strips the "UID: " prefix the listener added. With no gameUid stored, the
                    // code sent is "N/A".
                    String link = "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME&referralCode=" + tvGameUid.getText().toString().replace("UID: ", "").trim();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Join GameZone and compete with me! Use my referral code: " + link);
                    startActivity(Intent.createChooser(intent, "Share via"));
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void openImagePicker() {
        // The chosen image comes back through the callback registered in onCreateView.
        mGetContent.a("image/*");
    }

    // Loads the user document and hands the picked image on to the upload step
    private void uploadProfilePic(Uri imageUri) {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // With no signed-in user, the picked image is dropped without notice.
        if (currentUser == null) return;

        db.collection("users").document(currentUser.getUid()).get()
                .addOnSuccessListener(new ProfilePicDocListener(this, imageUri, currentUser, 0));
    }

    // Stores the uploaded picture's URL together with the update time
    public static void saveProfilePicUrl(ProfileFragment fragment, String uid, Uri downloadUri) {
        String url = downloadUri.toString();
        // The URL and the timestamp are written in one update, so both change or neither does.
        fragment.db.collection("users").document(uid).update("profilePic", url, "lastPhotoUpdate", System.currentTimeMillis())
                .addOnSuccessListener(aVoid -> {
                    Toast.makeText(fragment.getContext(), "Profile Picture Updated!", Toast.LENGTH_SHORT).show();
                    // The update can finish after the fragment is detached, and Glide needs it
                    // attached.
                    if (fragment.isAdded()) {
                        Glide.with(fragment).load(url).into(fragment.ivProfilePic);
                    }
                });
    }

    private void deleteAccount() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) return;
        String uid = currentUser.getUid();
        // The Firestore document is deleted only after the auth account is gone, and that delete's
        // outcome is not awaited.
        currentUser.delete().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                db.collection("users").document(uid).delete();
                Toast.makeText(getContext(), "Account Deleted Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                String error = task.getException() != null ? task.getException().getMessage() : "Unknown error";
                // The re-login case is recognised only by this text in the exception message.
                if (error != null && error.contains("recent login")) {
                    Toast.makeText(getContext(), "For security, please logout and login again before deleting your account.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "Deletion failed: " + error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulling the field lets later checks see there is no live listener. The listener is
        // attached again only when onCreateView runs.
        if (profileListener != null) {
            profileListener.remove();
            profileListener = null;
        }
    }
}
