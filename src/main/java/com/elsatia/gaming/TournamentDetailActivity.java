/*
 * Shows one tournament and lets the signed-in user join it by one of three routes: a free entry
 * unlocked after 15 watched ads counted per match in shared preferences, a paid entry proven by a
 * UPI transaction reference and payment screenshot, or a premium ticket for solo matches costing 1
 * to 10. onCreate reads the match extras, picks the route from the fee and team size, and starts a
 * Firestore listener on the tournament document that keeps the mode, team section, slot count and
 * results current. Paid and ticket entries end in saveEnrollment, which writes a PENDING
 * match_enrollments document for admin review. Free entries add the user to the tournament in a
 * transaction. The listeners opened here are removed in onDestroy.
 */
package com.elsatia.gaming;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.callbacks.InterstitialAdManager;
import app.callbacks.MatchCountListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TournamentDetailActivity extends AppCompatActivity {

    private static final String INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd mInterstitialAd;

    /**
     * Firestore document id of the tournament, also used in the ad-count preference key, the
     * storage path, the enrollment document id and the push topic.
     */
    private String matchId;
    private String title;
    /**
     * Zero selects the ad route everywhere in this class; any other value is treated as a paid or
     * ticket entry.
     */
    private int entryFee;
    /**
     * Set only by onUserTicketsLoaded; when true, the submit paths spend a ticket instead of
     * uploading proof, and the UTR and screenshot checks are skipped.
     */
    private boolean isUsingFreeTicket = false; // Track if using prize ticket
    /**
     * Parallel to selectedPartnerNames by index; both are cleared and rebuilt on every OK in the
     * partner dialog, and the uids are stored in the enrollment and credited with a played match.
     */
    private List<String> selectedPartnerUids = new ArrayList<>();
    private List<String> selectedPartnerNames = new ArrayList<>();
    private LinearLayout layoutTeamInfo, layoutEnrollmentSection, layoutResultSection;
    private ImageView ivProofPreview, ivMatchResult;
    private EditText etUTR, etTeamName;
    private TextView tvTeamMembers, tvWinnerList;
    /**
     * Set only by the image picker; paid entries cannot submit while it is null, and uploadProof
     * decodes it.
     */
    private Uri selectedImageUri;
    /**
     * Starts from the TEAM_SIZE extra but is overwritten by every tournament snapshot, falling
     * back to Solo when the document has no teamSize.
     */
    private String matchTeamSize = "Solo";
    /**
     * tournamentListener lives for the whole activity; the two pending listeners are replaced on
     * each tournament update, so at most one pair is active.
     */
    private ListenerRegistration tournamentListener, pendingCountListener, pendingSlotsListener;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; a cancelled pick leaves any earlier selection in place.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher = 
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    selectedImageUri = result.getData().getData();
                    ivProofPreview.setImageURI(selectedImageUri);
                    ivProofPreview.setVisibility(View.VISIBLE);
                }
            });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_detail);

        matchId = getIntent().getStringExtra("MATCH_ID");
        title = getIntent().getStringExtra("MATCH_TITLE");
        // A missing ENTRY_FEE extra becomes 0, which sends the user down the ad route.
        entryFee = getIntent().getIntExtra("ENTRY_FEE", 0);
        String teamSizeParam = getIntent().getStringExtra("TEAM_SIZE");
        if (teamSizeParam != null) matchTeamSize = teamSizeParam;

        TextView tvDetailTitle = findViewById(R.id.tvDetailTitle);
        Button btnPayAndJoin = findViewById(R.id.btnPayAndJoin);
        layoutEnrollmentSection = findViewById(R.id.layoutEnrollmentSection);
        layoutResultSection = findViewById(R.id.layoutResultSection);
        layoutTeamInfo = findViewById(R.id.layoutTeamInfo);
        etUTR = findViewById(R.id.etUTR);
        etTeamName = findViewById(R.id.etTeamName);
        tvTeamMembers = findViewById(R.id.tvTeamMembers);
        tvWinnerList = findViewById(R.id.tvWinnerList);
        ivProofPreview = findViewById(R.id.ivProofPreview); 
        ivMatchResult = findViewById(R.id.ivMatchResult);
        Button btnLaunchUPI = findViewById(R.id.btnLaunchUPI);
        Button btnSelectScreenshot = findViewById(R.id.btnSelectScreenshot);
        Button btnSelectPartners = findViewById(R.id.btnSelectPartners);

        btnSelectPartners.setOnClickListener(v -> {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser == null) return;
            
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("users").document(currentUser.getUid()).collection("friends").get().addOnSuccessListener(queryDocumentSnapshots -> showPartnerDialog(queryDocumentSnapshots));
        });
        
        if (title != null) tvDetailTitle.setText(title);

        // Route choice, for example: fee 0 shows the ad progress; fee 10 in Solo looks up the
        // user's tickets; fee 10 in Duo or fee 11 in Solo goes straight to payment; a negative fee
        // also falls through to payment.
        if (entryFee == 0) {
            SharedPreferences prefs = getSharedPreferences("elsatia_prefs", MODE_PRIVATE);
            // The count uses the same ads_v2_ plus match id key that onResume and handleJoinClick
            // read, so all three agree on the 15-ad threshold.
            int adCount = prefs.getInt("ads_v2_" + matchId, 0); 
            if (adCount >= 15) {
                btnPayAndJoin.setText("ENTER FREE ✅");
                btnPayAndJoin.setEnabled(true);
            } else {
                btnPayAndJoin.setText("DONE: " + adCount + "/15 ADS (TAP TO SPIN)");
                btnPayAndJoin.setEnabled(true);
                btnPayAndJoin.setAlpha(0.9f); 
                btnPayAndJoin.setOnClickListener(v -> showAdsSpin());
            }
        } else if (entryFee > 0 && entryFee <= 10 && "Solo".equalsIgnoreCase(matchTeamSize)) {
            String uid = FirebaseAuth.getInstance().getUid();
            if (uid != null) {
                // The lookup is asynchronous, so the button keeps its layout text until
                // onUserTicketsLoaded decides between ticket mode and payment.
                FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnSuccessListener(snap -> this.onUserTicketsLoaded(btnPayAndJoin, snap));
            } else {
                // Without a signed-in uid the ticket lookup is impossible, so payment is shown.
                showNaviPayment(btnPayAndJoin);
            }
        } else {
            showNaviPayment(btnPayAndJoin);
        }

        btnLaunchUPI.setOnClickListener(v -> this.onLaunchUpiClicked());

        // Listen for tournament status changes (Results reveal)
        tournamentListener = FirebaseFirestore.getInstance().collection("tournaments").document(matchId)
                .addSnapshotListener((snapshot, e) -> this.updateTournamentDetails(snapshot, e));

        findViewById(R.id.btnViewParticipants).setOnClickListener(v -> this.openParticipants());
        InterstitialAdManager.loadInterstitialAd(this);

        btnSelectScreenshot.setOnClickListener(v -> this.openImagePicker());

        // This listener replaces the one set for the ad route above, so every tap goes through
        // handleJoinClick, which itself opens the ads screen while the count is below 15.
        btnPayAndJoin.setOnClickListener(v -> this.handleJoinClick());
    }

    /**
     * Called with the user's friends subcollection; an empty result shows a hint instead of the
     * dialog.
     */
    public void showPartnerDialog(QuerySnapshot queryDocumentSnapshots) {
        if (queryDocumentSnapshots.isEmpty()) {
            Toast.makeText(this, "You don't have any squad members yet! Go to Search to send requests.", Toast.LENGTH_LONG).show();
            return;
        }

        List<String> memberUids = new ArrayList<>();
        List<String> memberDisplay = new ArrayList<>();
        for (DocumentSnapshot doc : queryDocumentSnapshots) {
            memberUids.add(doc.getId());
            String name = doc.getString("name");
            String ign = doc.getString("ign");
            // Each row reads "name (ign)", with Unknown and N/A substituted for missing fields,
            // and keeps the same index as memberUids.
            memberDisplay.add((name != null ? name : "Unknown") + " (" + (ign != null ? ign : "N/A") + ")");
        }

        // Shared by the checkbox callback and the OK handler; it starts all false, so earlier
        // picks are not pre-checked and must be chosen again.
        boolean[] checkedItems = new boolean[memberUids.size()];
        // Duo allows 1 partner, Squad 3, 6vs6 or 6v6 allows 5, and any other mode 0;
        // onLaunchUpiClicked and updateTournamentDetails use the same mode strings, so a new mode
        // must be added in all three places.
        int maxPartners = 0;
        if ("Duo".equalsIgnoreCase(matchTeamSize)) maxPartners = 1;
        else if ("Squad".equalsIgnoreCase(matchTeamSize)) maxPartners = 3;
        else if ("6vs6".equalsIgnoreCase(matchTeamSize) || "6v6".equalsIgnoreCase(matchTeamSize)) maxPartners = 5;
        
        final int finalMax = maxPartners;
        
        new AlertDialog.Builder(this)
                .setTitle("Select your partners (Max " + finalMax + ")")
                .setMultiChoiceItems(memberDisplay.toArray(new String[0]), checkedItems, (dialog, which, isChecked) -> {
                    checkedItems[which] = isChecked;
                })
                .setPositiveButton("OK", (dialog, which) -> onTeamSelectionConfirmed(checkedItems, finalMax, memberUids, memberDisplay))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Keeps the first finalMax checked rows in list order. For example, in Squad with rows 0, 2, 3
     * and 5 checked, rows 0, 2 and 3 are kept, and reaching row 5 shows the limit toast and stops.
     * With a limit of 0 nothing is kept.
     */
    public void onTeamSelectionConfirmed(boolean[] checkedItems, int finalMax, List<String> memberUids, List<String> memberDisplay) {
        selectedPartnerUids.clear();
        selectedPartnerNames.clear();
        int selectedCount = 0;
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                if (selectedCount < finalMax) {
                    selectedPartnerUids.add(memberUids.get(i));
                    selectedPartnerNames.add(memberDisplay.get(i));
                    selectedCount++;
                } else {
                    Toast.makeText(this, "Limit reached! Only first " + finalMax + " selected.", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        // The label shows the count actually kept, which can be less than the number checked.
        tvTeamMembers.setText("Selected " + selectedPartnerUids.size() + " partners: " + selectedPartnerNames.toString());
    }

    /**
     * Team-mode submission, reached only after the team name was found unused; ticket mode skips
     * the upload and spends a ticket instead.
     */
    public void submitProof(String teamName) {
        if (isUsingFreeTicket) {
            useFreeTicket(teamName);
            return;
        }
        Toast.makeText(this, "Uploading proof...", Toast.LENGTH_SHORT).show();
        uploadProof(etUTR.getText().toString().trim(), teamName);
    }

    private void submitSoloEntry() {
        // Disabling the submit button first blocks repeat taps during the upload; each failure
        // path re-enables it.
        findViewById(R.id.btnLaunchUPI).setEnabled(false);
        if (isUsingFreeTicket) {
            useFreeTicket("Solo");
            return;
        }
        Toast.makeText(this, "Uploading your proof...", Toast.LENGTH_SHORT).show();
        uploadProof(etUTR.getText().toString().trim(), "Solo");
    }

    public void onJoinSuccess() {
        // The topic name combines match_ with the match id, so this device gets that match's
        // pushes; the activity then closes.
        FirebaseMessaging.getInstance().subscribeToTopic("match_" + matchId);
        Toast.makeText(this, "✅ Successfully Joined the Tournament!", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the ad progress after returning from the ads screen; only the text changes,
        // because the click handler stays handleJoinClick.
        if (entryFee == 0) {
            Button btnPayAndJoin = findViewById(R.id.btnPayAndJoin);
            SharedPreferences prefs = getSharedPreferences("elsatia_prefs", MODE_PRIVATE);
            int adCount = prefs.getInt("ads_v2_" + matchId, 0);
            if (adCount >= 15) {
                btnPayAndJoin.setText("ENTER FREE ✅");
            } else {
                btnPayAndJoin.setText("DONE: " + adCount + "/15 ADS (TAP TO SPIN)");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        tournamentListener.remove();
        // The pending listeners exist only once a non-finished tournament snapshot has arrived,
        // hence the null checks.
        if (pendingCountListener != null) pendingCountListener.remove();
        if (pendingSlotsListener != null) pendingSlotsListener.remove();
    }

    public void showAdsSpin() {
        Intent intent = new Intent(TournamentDetailActivity.this, AdsSpinActivity.class);
        intent.putExtra("MATCH_ID", matchId);
        intent.putExtra("MATCH_TITLE", title);
        startActivity(intent);
    }

    /**
     * Shows the payment block and wires the copy button to put the fixed UPI ID on the clipboard,
     * then checkEnrollment may hide the block again if a pending request already exists.
     */
    public final void showNaviPayment(Button btnPayAndJoin) {
        btnPayAndJoin.setText("OPEN NAVI APP");
        layoutEnrollmentSection.setVisibility(View.VISIBLE);
        findViewById(R.id.btnCopyUPI).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String upiId = "payee@oksbi";
            ClipData clip = ClipData.newPlainText("UPI ID", upiId);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "UPI ID copied!", Toast.LENGTH_SHORT).show();
        });
        checkEnrollment();
    }

    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagePickerLauncher.launch(intent);
    }

    public final void useFreeTicket(String teamName) {
        String uid = FirebaseAuth.getInstance().getUid();
        // The ticket is decremented on the server before the enrollment is written, and the
        // placeholder UTR and URL mark the enrollment as a ticket entry; on failure the submit
        // button is re-enabled.
        FirebaseFirestore.getInstance().collection("users").document(uid)
                .update("freePremiumTickets", FieldValue.increment(-1L))
                .addOnSuccessListener(aVoid -> {
                    saveEnrollment("FREE_TICKET_REDEEMED", "no_proof_required", teamName);
                }).addOnFailureListener(e -> {
                    findViewById(R.id.btnLaunchUPI).setEnabled(true);
                    Toast.makeText(this, "Failed to use ticket. Try again.", Toast.LENGTH_SHORT).show();
                });
    }

    public void onLaunchUpiClicked() {
        // Only paid and ticket entries submit through this button; with a fee of 0 the tap does
        // nothing.
        if (entryFee > 0) {
            // Skip UTR and screenshot checks if using a free ticket
            if (!isUsingFreeTicket) {
                String utr = etUTR.getText().toString().trim();
                // Any trimmed value of at least 10 characters passes this check.
                if (utr.isEmpty() || utr.length() < 10) {
                    Toast.makeText(this, "⚠️ Please enter a valid 12-digit UTR / Transaction ID", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedImageUri == null) {
                    Toast.makeText(this, "⚠️ Please select your payment screenshot", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Solo entries need no team name or partners, so they go straight to the ad and then
            // submitSoloEntry.
            if ("Solo".equalsIgnoreCase(matchTeamSize)) {
                InterstitialAdManager.showInterstitialAd(this, () -> submitSoloEntry());
                return;
            }
            String teamName = etTeamName.getText().toString().trim();
            if (teamName.isEmpty()) {
                Toast.makeText(this, "⚠️ Please enter a unique Team Name", Toast.LENGTH_SHORT).show();
                return;
            }
            // The required count must equal the dialog limit exactly. For example, a Squad with 2
            // partners chosen is refused with "exactly 3".
            int required = 0;
            if ("Duo".equalsIgnoreCase(matchTeamSize)) required = 1;
            else if ("Squad".equalsIgnoreCase(matchTeamSize)) required = 3;
            else if ("6vs6".equalsIgnoreCase(matchTeamSize) || "6v6".equalsIgnoreCase(matchTeamSize)) required = 5;

            if (selectedPartnerUids.size() != required) {
                Toast.makeText(this, "⚠️ Please select exactly " + required + " partner(s)", Toast.LENGTH_SHORT).show();
                return;
            }
            Button btnLaunchUPI = findViewById(R.id.btnLaunchUPI);
            btnLaunchUPI.setEnabled(false); // Prevent duplicates during DB check
            Toast.makeText(this, "Checking team name availability...", Toast.LENGTH_SHORT).show();
            // Firestore equality matches exactly, so only a name identical in case and spelling
            // within the same match counts as taken; on success the button stays disabled through
            // the whole submission.
            FirebaseFirestore.getInstance().collection("match_enrollments")
                    .whereEqualTo("matchId", matchId)
                    .whereEqualTo("teamName", teamName)
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        if (!queryDocumentSnapshots.isEmpty()) {
                            btnLaunchUPI.setEnabled(true);
                            Toast.makeText(this, "⚠️ This team name is already taken! Please choose another.", Toast.LENGTH_LONG).show();
                        } else {
                            InterstitialAdManager.showInterstitialAd(this, () -> submitProof(teamName));
                        }
                    })
                    .addOnFailureListener(e -> {
                        btnLaunchUPI.setEnabled(true); // Re-enable on DB failure
                        Toast.makeText(this, "Error checking team name. Check connection.", Toast.LENGTH_SHORT).show();
                    });
        }
    }

    public final void uploadProof(String utr, String teamName) {
        String uid = FirebaseAuth.getInstance().getUid();
        // The object path combines the match id and uid, so a user who submits again for the same
        // match overwrites the same file.
        StorageReference ref = FirebaseStorage.getInstance().getReference()
                .child("enrollments/" + matchId + "_" + uid + ".jpg");

        try {
            // The whole picture is decoded and recompressed as JPEG at quality 40 to shrink the
            // upload; a decode failure lands in the catch block below.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] data = baos.toByteArray();

            // The upload must finish before a download URL can be requested, and that URL is what
            // the enrollment stores.
            ref.putBytes(data).addOnSuccessListener(taskSnapshot -> {
                ref.getDownloadUrl().addOnSuccessListener(uri -> {
                    saveEnrollment(utr, uri.toString(), teamName);
                });
            }).addOnFailureListener(e -> {
                findViewById(R.id.btnLaunchUPI).setEnabled(true); // Re-enable on storage failure
                Toast.makeText(this, "Upload cloud failed. Try lower quality image.", Toast.LENGTH_SHORT).show();
            });
        } catch (Exception e) {
            findViewById(R.id.btnLaunchUPI).setEnabled(true); // Re-enable on read failure
            Toast.makeText(this, "Could not read the screenshot. Please select it again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the enrollment with status PENDING for admin review, also reached from useFreeTicket
     * with placeholder proof.
     */
    public final void saveEnrollment(String utr, String imageUrl, String teamName) {
        String uid = FirebaseAuth.getInstance().getUid();
        Map<String, Object> enrollment = new HashMap<>();
        enrollment.put("matchId", matchId);
        enrollment.put("userId", uid);
        enrollment.put("userName", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        enrollment.put("utr", utr);
        enrollment.put("screenshotUrl", imageUrl);
        enrollment.put("status", "PENDING");
        enrollment.put("teamName", teamName);
        enrollment.put("partnerUids", selectedPartnerUids);
        enrollment.put("matchTeamSize", matchTeamSize);
        enrollment.put("createdAt", FieldValue.serverTimestamp());

        // The document id is the match id plus uid, so each user has one enrollment per match and
        // set replaces an earlier one, such as a rejected request.
        FirebaseFirestore.getInstance().collection("match_enrollments").document(matchId + "_" + uid)
                .set(enrollment)
                .addOnSuccessListener(aVoid -> showSubmissionSuccess(uid))
                .addOnFailureListener(e -> {
                    Toast.makeText(this, "Submission failed", Toast.LENGTH_SHORT).show();
                    findViewById(R.id.btnLaunchUPI).setEnabled(true);
                });
    }

    /**
     * Credits a played match at submission time, before verification; these counter writes are not
     * awaited and their failures are not reported.
     */
    public void showSubmissionSuccess(String userUid) {
        // Increase "Matches Played" for the submitting user
        FirebaseFirestore.getInstance().collection("users")
                .document(userUid)
                .update("matchesPlayed", FieldValue.increment(1L));

        // Increase "Matches Played" for all squad partners
        List<String> partnerUids = selectedPartnerUids;
        if (partnerUids != null && !partnerUids.isEmpty()) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The partner increments run only after the captain's user document is read
            // successfully; each partner gets one increment.
            db.collection("users").document(userUid).get().addOnSuccessListener(captainDoc -> {
                for (String partnerUid : partnerUids) {
                    db.collection("users")
                        .document(partnerUid)
                        .update("matchesPlayed", FieldValue.increment(1L));
                }
            });
        }

        // The dialog cannot be dismissed by tapping outside, so the user must press OK, which
        // closes the activity.
        new AlertDialog.Builder(this)
                .setTitle("✅ Submission Successful")
                .setMessage("Your UTR and screenshot have been uploaded. Admin verification is pending. You can check back later.")
                .setPositiveButton("OK", (dialogInterface, which) -> finish())
                .setCancelable(false)
                .show();
    }

    public void handleJoinClick() {
        // Free route: at 15 or more ads the user joins directly through a transaction; below that
        // the ads screen opens for this match.
        if (entryFee == 0) {
            SharedPreferences prefs = getSharedPreferences("elsatia_prefs", Context.MODE_PRIVATE);
            int adCount = prefs.getInt("ads_v2_" + matchId, 0);
            
            if (adCount >= 15) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    Toast.makeText(this, "Must be logged in to join.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String uid = user.getUid();
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                
                if (matchId != null) {
                    // Firestore may rerun the transaction body on contention, so
                    // joinTournamentTransaction reads fresh state on every attempt.
                    db.runTransaction(transaction -> {
                        joinTournamentTransaction(db, uid, transaction);
                        return null;
                    }).addOnSuccessListener(aVoid -> {
                        onJoinSuccess();
                    }).addOnFailureListener(e -> {
                        Toast.makeText(this, "Failed to join: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                }
            } else {
                Intent intent = new Intent(TournamentDetailActivity.this, AdsSpinActivity.class);
                intent.putExtra("MATCH_ID", matchId);
                intent.putExtra("MATCH_TITLE", title);
                startActivity(intent);
            }
        } else {
            if (!isUsingFreeTicket) {
                String upiId = "payee@oksbi";
                String uri = "upi://pay?pa=" + upiId + "&pn=" + Uri.encode("Tournament_Host") + "&am=" + entryFee + "&cu=INR";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                // The intent is bound to one app package; if it is not installed, startActivity
                // throws ActivityNotFoundException and the user is told to pay manually with the
                // copied ID.
                intent.setPackage("com.naviapp");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Navi app not found! Please use 'COPY ID' and pay manually via GPay/PhonePe.", Toast.LENGTH_LONG).show();
                }
            } else {
                // In ticket mode this button only points the user to the submit button.
                Toast.makeText(this, "Scroll up and fill team info if required, then click SUBMIT WITH TICKET", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the tournament inside the transaction and aborts if the uid is already in players or
     * the match is full; otherwise it adds the uid and increments filledSlots in the same
     * transaction.
     */
    private void joinTournamentTransaction(FirebaseFirestore db, String uid, Transaction transaction) throws FirebaseFirestoreException {
        DocumentReference tDocRef = db.collection("tournaments").document(matchId);
        DocumentSnapshot tDoc = transaction.get(tDocRef);
        List<Object> players = (List<Object>) tDoc.get("players");
        
        if (players != null && players.contains(uid)) {
            throw new FirebaseFirestoreException("Already joined", FirebaseFirestoreException.Code.ABORTED);
        }
        // Filled >= total counts as full, as on the list and the join button; a missing count is 0.
        Long filled = tDoc.getLong("filledSlots"), total = tDoc.getLong("totalSlots");
        // For example, 48 filled of 48 total aborts, and a document with neither count gives 0
        // against 0, which also counts as full.
        if ((filled != null ? filled : 0) >= (total != null ? total : 0)) {
            throw new FirebaseFirestoreException("Match full", FirebaseFirestoreException.Code.ABORTED);
        }
        
        transaction.update(tDocRef, "players", FieldValue.arrayUnion(uid));
        transaction.update(tDocRef, "filledSlots", FieldValue.increment(1L));
    }

    /**
     * A one-time read of this user's enrollment for the match; without a uid or match id nothing
     * changes.
     */
    public final void checkEnrollment() {
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid != null && matchId != null) {
            FirebaseFirestore.getInstance().collection("match_enrollments").document(matchId + "_" + uid).get()
                    .addOnSuccessListener(this::updateEnrollmentStatus);
        }
    }

    /**
     * A missing document leaves the screen as it is.
     */
    public void updateEnrollmentStatus(DocumentSnapshot snapshot) {
        if (snapshot.exists()) {
            String status = snapshot.getString("status");
            Button btn = findViewById(R.id.btnPayAndJoin);
            // PENDING locks the join button while the request is reviewed; REJECTED only shows a
            // toast and keeps the payment block, so the user can resubmit and overwrite the same
            // document.
            if ("PENDING".equals(status)) {
                // Hide the payment block while the request awaits verification
                layoutEnrollmentSection.setVisibility(View.GONE);
                btn.setText("VERIFICATION PENDING... ⏳");
                btn.setEnabled(false);
                btn.setBackgroundTintList(ColorStateList.valueOf(-23296));
            } else if ("REJECTED".equals(status)) {
                Toast.makeText(this, "Your previous request was rejected. Please try again with valid proof.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void openParticipants() {
        Intent intent = new Intent(TournamentDetailActivity.this, ViewParticipantsActivity.class);
        intent.putExtra("MATCH_ID", matchId);
        startActivity(intent);
    }

    /**
     * Handles the user document read for a cheap solo match; a missing document or a ticket count
     * of zero or less falls back to payment.
     */
    private void onUserTicketsLoaded(Button btnPayAndJoin, DocumentSnapshot doc) {
        if (doc.exists()) {
            Long tickets = doc.getLong("freePremiumTickets");
            if ((tickets != null ? tickets.intValue() : 0) > 0) {
                // From here on the submit paths spend a ticket instead of uploading proof.
                isUsingFreeTicket = true;
                Button btnPayAndJoinTag = findViewById(R.id.btnPayAndJoin);
                btnPayAndJoinTag.setText("USE FREE TICKET 🎟️");
                
                // Force the box to be visible
                layoutEnrollmentSection.setVisibility(View.VISIBLE);
                
                // Hide payment specific fields
                findViewById(R.id.tvProviderInfo).setVisibility(View.GONE);
                findViewById(R.id.btnCopyUPI).setVisibility(View.GONE);
                findViewById(R.id.etUTR).setVisibility(View.GONE);
                findViewById(R.id.btnSelectScreenshot).setVisibility(View.GONE);
                findViewById(R.id.ivProofPreview).setVisibility(View.GONE);
                
                // Relabel the submit button for ticket entry
                Button btnLaunch = findViewById(R.id.btnLaunchUPI);
                btnLaunch.setText("SUBMIT WITH TICKET");
                
                // A pending enrollment can still override this ticket layout.
                checkEnrollment();
            } else {
                showNaviPayment(btnPayAndJoin);
            }
        } else {
            showNaviPayment(btnPayAndJoin);
        }
    }

    private void updateTournamentDetails(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
        // Listener errors and a deleted or missing tournament document leave the screen unchanged.
        if (e != null || snapshot == null || !snapshot.exists()) return;

        String status = snapshot.getString("status");
        String resultUrl = snapshot.getString("resultImageUrl");
        String teamSize = snapshot.getString("teamSize");
        Long totalSlotsLong = snapshot.getLong("totalSlots");
        Long filledSlotsLong = snapshot.getLong("filledSlots");

        int totalSlots = totalSlotsLong != null ? totalSlotsLong.intValue() : 0;
        int filledSlots = filledSlotsLong != null ? filledSlotsLong.intValue() : 0;

        // Every update replaces the team size taken from the intent, so the partner limits and
        // submit checks follow the document.
        matchTeamSize = teamSize != null ? teamSize : "Solo";
        TextView tvDetailMode = findViewById(R.id.tvDetailMode);
        if (tvDetailMode != null) {
            tvDetailMode.setText("MODE: " + matchTeamSize.toUpperCase());
            boolean isSolo = "Solo".equalsIgnoreCase(matchTeamSize);
            tvDetailMode.setTextColor(isSolo ? 0xFF00FF00 : 0xFFFFA500);
        }

        // Team name and partner picking are shown only for the four team modes; Solo and any
        // unknown mode hide them.
        if ("Duo".equalsIgnoreCase(matchTeamSize) || "Squad".equalsIgnoreCase(matchTeamSize) || "6vs6".equalsIgnoreCase(matchTeamSize) || "6v6".equalsIgnoreCase(matchTeamSize)) {
            layoutTeamInfo.setVisibility(View.VISIBLE);
        } else {
            layoutTeamInfo.setVisibility(View.GONE);
        }

        // FINISHED hides every way to join; the result section appears only when a non-empty
        // result image URL exists.
        if ("FINISHED".equals(status)) {
            layoutEnrollmentSection.setVisibility(View.GONE);
            findViewById(R.id.btnPayAndJoin).setVisibility(View.GONE); // Hide Join button after finished
            
            if (resultUrl != null && !resultUrl.isEmpty()) {
                layoutResultSection.setVisibility(View.VISIBLE);
                // Glide is not started on an activity that is finishing or destroyed, which can
                // happen because this callback is asynchronous.
                if (!isFinishing() && !isDestroyed()) {
                    Glide.with(this).load(resultUrl).into(ivMatchResult);
                }
                
                // Click to open full-screen
                ivMatchResult.setOnClickListener(v -> {
                   Intent intent = new Intent(TournamentDetailActivity.this, FullScreenImageActivity.class);
                   intent.putExtra("IMAGE_URL", resultUrl);
                   startActivity(intent);
                });

                // The winners field is shown as text when present; otherwise a placeholder notes
                // that verification is in progress.
                String winnerData = snapshot.getString("winners");
                if (winnerData != null && !winnerData.isEmpty()) {
                    tvWinnerList.setText("WINNERS:\n" + winnerData);
                } else {
                    tvWinnerList.setText("Winners list is being verified...");
                }
            }
        } else {
            // Live Slot Count (Verifying + Filled)
            Query pendingQuery = FirebaseFirestore.getInstance().collection("match_enrollments")
                .whereEqualTo("matchId", matchId)
                .whereEqualTo("status", "PENDING");
            // Each tournament update replaces the previous update's listeners, which hold its counts.
            if (pendingCountListener != null) pendingCountListener.remove();
            if (pendingSlotsListener != null) pendingSlotsListener.remove();
            // MatchCountListener receives the same query and the current filled and total counts.
            pendingCountListener = pendingQuery.addSnapshotListener(new MatchCountListener(this, filledSlots, totalSlots));
            pendingSlotsListener = pendingQuery.addSnapshotListener((queryDocumentSnapshots, error) -> {
                    // A null result, as on a listener error, counts as zero pending. For example,
                    // 40 filled, 3 pending and 48 total show SLOTS: 43/48.
                    int pendingCount = (queryDocumentSnapshots != null) ? queryDocumentSnapshots.size() : 0;
                    TextView tvDetailSlots = findViewById(R.id.tvDetailSlots);
                    if (tvDetailSlots != null) {
                       tvDetailSlots.setText("SLOTS: " + (filledSlots + pendingCount) + "/" + totalSlots);
                    }
                });

            // Show joined status for registered players
            String uid = FirebaseAuth.getInstance().getUid();
            List<String> players = (List<String>) snapshot.get("players");
            // A user already in players sees a disabled confirmation button and no payment block;
            // this runs after the route setup in onCreate, so it overrides that button state.
            if (uid != null && players != null && players.contains(uid)) {
                Button btnPayAndJoin = findViewById(R.id.btnPayAndJoin);
                layoutEnrollmentSection.setVisibility(View.GONE); // Ensure payment box is hidden
                btnPayAndJoin.setVisibility(View.VISIBLE);
                btnPayAndJoin.setText("ALREADY REGISTERED ✅");
                btnPayAndJoin.setEnabled(false);
                btnPayAndJoin.setAlpha(1.0f);
                btnPayAndJoin.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
            }
        }
    }
}
