/*
 * Runs a shared chat screen on Firestore. Snapshot listeners on the user's document, the newest
 * chats, typing status, a global lock flag and the user's blocked list keep the fields and views
 * current. sendMessage reads the counters those listeners fill to enforce a daily quota before it
 * adds or edits a chat document. Messages are filtered against hidden IDs kept in
 * SharedPreferences and against blocked sender IDs, and any change to either set restarts
 * listenForMessages. Rewarded ads count toward extra credits stored on the user document, and
 * every listener is removed in onDestroy.
 */
package com.elsatia.gaming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import app.callbacks.ChatMessageAdapter;
import app.callbacks.ChatRewardAdLoadCallback;
import app.ChatTextWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ChatActivity extends AppCompatActivity {

    private static final String TAG = "ChatActivity";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String PREFS_NAME = "ChatPrefs";
    /**
     * Key for the string set of message IDs deleted for this user only; onCreate reads it and
     * onDeleteForMe rewrites it.
     */
    private static final String HIDDEN_MSGS_KEY = "hidden_messages";

    private RecyclerView rvChat;
    private EditText etMessage;
    private ImageButton btnSend;
    private TextView tvLimit;
    private TextView tvTypingIndicator;

    private View layoutReplyPreview;
    private TextView tvReplyName, tvReplyMsg;
    private ChatMessageAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so onChatsLoaded clears and refills it in
     * place rather than replacing the reference.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    /**
     * At most one of replyingTo and editingMsg is set: onEdit and onReplyTo each clear the other,
     * and clearReply clears both; sendMessage checks editingMsg first.
     */
    private ChatMessage replyingTo = null;
    private ChatMessage editingMsg = null;

    private FirebaseFirestore db;
    private String uid;
    private String userName;

    /**
     * These mirror the user document and are refreshed by onUserDataChanged; 20 is the daily
     * allowance that sendMessage, onMessageSent and onUserDataChanged compare against.
     */
    private long dailyCount = 0;
    private long extraCredits = 0;
    private String lastResetDate = "";

    /**
     * Replaced in onCreate with a copy of the stored set, so that later adds in onDeleteForMe
     * change only this copy and not the set the preferences returned.
     */
    private Set<String> hiddenMessageIds = new HashSet<>();
    /**
     * Holds the document IDs under users/uid/blocked, which are matched against each message's
     * senderId.
     */
    private Set<String> blockedUserIds = new HashSet<>();

    private RewardedAd rewardedAd;

    /**
     * Kept in memory only, so progress toward a reward starts again at 0 whenever the activity is
     * recreated.
     */
    private int adsWatchedThisSession = 0;
    private final int ADS_FOR_REWARD = 5;

    /**
     * Kept so that onDestroy can detach each listener.
     */
    private ListenerRegistration userListener, msgListener, typingListener, lockListener;
    private ListenerRegistration blockedListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        db = FirebaseFirestore.getInstance();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        uid = auth.getUid();
        // Without a signed-in uid the screen closes before any view or listener is set up; the
        // null checks in onDestroy cover this path.
        if (uid == null) {
            finish();
            return;
        }

        rvChat = findViewById(R.id.rvChat);
        etMessage = findViewById(R.id.etChatMessage);
        btnSend = findViewById(R.id.btnSendChat);
        tvLimit = findViewById(R.id.tvChatLimit);
        tvTypingIndicator = findViewById(R.id.tvTypingIndicator);

        layoutReplyPreview = findViewById(R.id.layoutInputReplyPreview);
        tvReplyName = findViewById(R.id.tvInputReplyName);
        tvReplyMsg = findViewById(R.id.tvInputReplyMsg);
        findViewById(R.id.btnCancelReply).setOnClickListener(v -> clearReply());

        rvChat.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatMessageAdapter(messages);
        rvChat.setAdapter(adapter);

        // Until the first snapshot arrives, dailyCount and extraCredits stay 0 and userName stays
        // null, so sends pass the quota check and go out as "User".
        userListener = db.collection("users").document(uid)
                .addSnapshotListener((doc, e) -> onUserDataChanged(doc, e));

        // The blocked-list listener below calls listenForMessages again once its snapshot arrives,
        // which restarts this query with the blocked IDs in place.
        listenForMessages();
        loadRewardedAd();

        // Watches the whole chat_status collection; each document is keyed by a user id and
        // written by setTypingStatus.
        typingListener = db.collection("chat_status").addSnapshotListener((value, error) -> onTypingStatusChanged(value, error));

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Set<String> saved = prefs.getStringSet(HIDDEN_MSGS_KEY, new HashSet<>());
        hiddenMessageIds = new HashSet<>(saved);

        blockedListener = db.collection("users").document(uid).collection("blocked").addSnapshotListener((querySnapshots, e) -> onBlockedUsersLoaded(querySnapshots));

        // A missing or false isChatLocked counts as unlocked; a null document leaves the inputs as
        // they were.
        lockListener = db.collection("chat_settings").document("global")
                .addSnapshotListener((doc, e) -> {
                    if (doc != null) {
                        boolean isLocked = Boolean.TRUE.equals(doc.getBoolean("isChatLocked"));
                        setInputLocked("Chatting is Paused", isLocked);
                    }
                });

        btnSend.setOnClickListener(v -> sendMessage());

        etMessage.addTextChangedListener(new ChatTextWatcher(this));
    }

    /**
     * Stores the ad that showRewardedAd shows; while it is null, showRewardedAd starts a new load
     * instead of showing.
     */
    public static void setRewardedAd(ChatActivity activity, RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;
    }

    public void sendMessage() {
        String text = etMessage.getText().toString().trim();
        // Blank or whitespace-only input is ignored.
        if (TextUtils.isEmpty(text)) return;

        // The send is blocked only when all 20 daily messages are used and no extra credit is
        // left. With dailyCount 20 and extraCredits 3 the send goes ahead, and onMessageSent then
        // spends one credit. The check also runs for edits.
        if (dailyCount >= 20 && extraCredits <= 0) {
            String info = "You have used your 20 daily messages. Watch 5 ads to unlock 20 more messages.\n\nAds Watched: "
                    + adsWatchedThisSession + "/5";
            new AlertDialog.Builder(this)
                    .setTitle("Daily Limit Reached")
                    .setMessage(info)
                    .setPositiveButton("WATCH AD", (dialog, which) -> showRewardedAd())
                    .setNegativeButton("CANCEL", null)
                    .show();
            return;
        }

        if (editingMsg == null) {
            // userName is null before the user document loads or when it has no name field.
            ChatMessage msg = new ChatMessage(uid, userName == null ? "User" : userName, text);
            // A reply stores a copy of the quoted sender's name and text, not a link to the
            // message.
            if (replyingTo != null) {
                msg.replyToName = replyingTo.senderName;
                msg.replyToMessage = replyingTo.message;
            }
            // The composer is cleared only after a successful write, so a failed send keeps the
            // typed text.
            db.collection("chats").add(msg)
                    .addOnSuccessListener(documentReference -> onMessageSent())
                    .addOnFailureListener(e -> Log.e(TAG, "Failed to send message", e));
        } else if (editingMsg.messageId != null) {
            // An edit changes the text and sets isEdited; it does not go through onMessageSent, so
            // it costs no quota.
            db.collection("chats").document(editingMsg.messageId)
                    .update("message", text, "isEdited", true)
                    .addOnSuccessListener(unused -> resetComposer())
                    .addOnFailureListener(e -> Toast.makeText(this, "Edit failed. Try again.", Toast.LENGTH_SHORT).show());
        }
    }

    public void onMessageSent() {
        etMessage.setText("");
        clearReply();
        // Daily allowance is used first, then extra credits
        if (dailyCount < 20) {
            // Both counters change only in Firestore; the user listener brings the new values back
            // into the fields. dailyCount here is the value from the latest snapshot.
            db.collection("users").document(uid).update("dailyChatCount", FieldValue.increment(1));
        } else {
            db.collection("users").document(uid).update("extraChatCredits", FieldValue.increment(-1));
        }
    }

    public void showRewardedAd() {
        if (rewardedAd != null) {
            // When no ad is loaded, a new load starts and the user must tap again once it is
            // ready.
            rewardedAd.show(this, rewardItem -> onAdRewarded());
            return;
        }
        Toast.makeText(this, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
        loadRewardedAd();
    }

    private void onAdRewarded() {
        adsWatchedThisSession++;
        // At the fifth reward the counter returns to 0 and 20 credits are added; after two rewards
        // the toast reads "Watch 3 more".
        if (adsWatchedThisSession >= ADS_FOR_REWARD) {
            adsWatchedThisSession = 0;
            db.collection("users").document(uid).update("extraChatCredits", FieldValue.increment(20));
            Toast.makeText(this, "CONGRATS! 20 Extra messages added.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Great! Watch " + (ADS_FOR_REWARD - adsWatchedThisSession) + " more for reward.",
                    Toast.LENGTH_SHORT).show();
        }
        // A rewarded ad is shown only once, so the next one is requested right away.
        loadRewardedAd();
    }

    public final void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, AD_UNIT_ID, adRequest,
                new ChatRewardAdLoadCallback(this));
    }

    public final void setTypingStatus(boolean isTyping) {
        // Skipped until the user document has supplied a name.
        if (uid == null || userName == null) return;
        Map<String, Object> status = new HashMap<>();
        status.put("name", userName);
        status.put("isTyping", isTyping);
        status.put("timestamp", FieldValue.serverTimestamp());
        // set replaces the user's whole status document, and its timestamp is filled by the
        // server.
        db.collection("chat_status").document(uid).set(status);
    }

    /**
     * The lock message is shown as the input hint; unlocking restores the default hint.
     */
    public final void setInputLocked(String lockMessage, boolean locked) {
        if (locked) {
            etMessage.setEnabled(false);
            btnSend.setEnabled(false);
            btnSend.setAlpha(0.5f);
            etMessage.setHint(lockMessage);
        } else {
            etMessage.setEnabled(true);
            btnSend.setEnabled(true);
            btnSend.setAlpha(1.0f);
            etMessage.setHint("Type a message...");
        }
    }

    public final void listenForMessages() {
        // The old listener is removed first so that restarts do not stack duplicate listeners.
        if (msgListener != null) msgListener.remove();
        // The limit applies before filtering, so hidden or blocked messages reduce what is shown:
        // 50 fetched with 3 hidden leaves 47.
        msgListener = db.collection("chats")
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(50)
                .addSnapshotListener((value, error) -> onChatsLoaded(value, error));
    }

    public final void onChatsLoaded(QuerySnapshot value, FirebaseFirestoreException error) {
        if (error != null) {
            Log.e(TAG, "Error loading chats", error);
            return;
        }
        if (value != null) {
            List<ChatMessage> tempMsgs = new ArrayList<>();
            for (DocumentSnapshot doc : value.getDocuments()) {
                ChatMessage msg = doc.toObject(ChatMessage.class);
                if (msg != null) {
                    // The document ID is copied in so that edit and delete can address the message
                    // later.
                    msg.messageId = doc.getId();
                    if (!hiddenMessageIds.contains(msg.messageId) && !blockedUserIds.contains(msg.senderId)) {
                        tempMsgs.add(msg);
                    }
                }
            }
            // Query is newest first; show oldest at the top
            Collections.reverse(tempMsgs);
            messages.clear();
            messages.addAll(tempMsgs);
            adapter.notifyDataSetChanged();
            // After the reverse, the newest message is last, so this scrolls to it.
            rvChat.scrollToPosition(messages.size() - 1);
        }
    }

    public final void onUserDataChanged(DocumentSnapshot doc, FirebaseFirestoreException e) {
        if (e != null) {
            Log.e(TAG, "User data listen failed", e);
            return;
        }
        if (doc != null && doc.exists()) {
            userName = doc.getString("name");
            // A missing field counts as 0.
            dailyCount = doc.contains("dailyChatCount") ? doc.getLong("dailyChatCount") : 0;
            extraCredits = doc.contains("extraChatCredits") ? doc.getLong("extraChatCredits") : 0;
            lastResetDate = doc.getString("lastChatResetDate");

            // Reset the daily counter once the stored date is no longer today
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            if (!today.equals(lastResetDate)) {
                db.collection("users").document(uid).update("dailyChatCount", 0, "lastChatResetDate", today);
                // The local count is zeroed at once so the label below is correct without waiting
                // for the next snapshot.
                dailyCount = 0;
            }

            // With dailyCount 12 and 5 extra credits: 8 + 5 = 13 left. With 20 used and none
            // extra: 0. Math.max keeps the label from going below 0.
            long mainLeft = 20 - dailyCount;
            long totalLeft = mainLeft + extraCredits;
            tvLimit.setText("Messages Left: " + Math.max(0, totalLeft));
        }
    }

    public final void onTypingStatusChanged(QuerySnapshot value, FirebaseFirestoreException error) {
        if (error != null) {
            Log.e(TAG, "Typing listener failed", error);
            return;
        }
        if (value == null) return;

        StringBuilder typingNames = new StringBuilder();
        for (DocumentSnapshot doc : value.getDocuments()) {
            Boolean isTyping = doc.getBoolean("isTyping");
            String name = doc.getString("name");
            // Only documents whose isTyping is true and that belong to other users count. Names
            // are joined with commas, as in "A, B is typing...".
            if (isTyping != null && isTyping) {
                if (!doc.getId().equals(uid)) {
                    if (typingNames.length() > 0) typingNames.append(", ");
                    typingNames.append(name);
                }
            }
        }

        if (typingNames.length() > 0) {
            tvTypingIndicator.setVisibility(View.VISIBLE);
            tvTypingIndicator.setText(typingNames + " is typing...");
        } else {
            tvTypingIndicator.setVisibility(View.GONE);
        }
    }

    public final void onBlockedUsersLoaded(QuerySnapshot querySnapshots) {
        if (querySnapshots != null) {
            // The set is rebuilt from scratch so that unblocked users reappear, and the query is
            // restarted so the new filter also applies to messages already on screen.
            blockedUserIds.clear();
            for (DocumentSnapshot doc : querySnapshots.getDocuments()) {
                blockedUserIds.add(doc.getId());
            }
            listenForMessages();
        }
    }

    /**
     * Called after a successful edit; clears the text and both the reply and edit modes.
     */
    public final void resetComposer() {
        etMessage.setText("");
        clearReply();
    }

    public void onEdit(ChatMessage msg) {
        editingMsg = msg;
        replyingTo = null;
        // Editing reuses the reply preview banner and puts the old text in the input with the
        // cursor at its end.
        layoutReplyPreview.setVisibility(View.VISIBLE);
        tvReplyName.setText("Editing Message");
        tvReplyMsg.setText(msg.message);
        etMessage.setText(msg.message);
        etMessage.setSelection(msg.message.length());
    }

    public void onReplyTo(ChatMessage msg) {
        replyingTo = msg;
        editingMsg = null;
        layoutReplyPreview.setVisibility(View.VISIBLE);
        tvReplyName.setText("Replying to " + msg.senderName);
        tvReplyMsg.setText(msg.message);
        etMessage.requestFocus();
    }

    public final void clearReply() {
        replyingTo = null;
        editingMsg = null;
        layoutReplyPreview.setVisibility(View.GONE);
    }

    public void onDeleteForEveryone(ChatMessage msg) {
        if (msg.messageId == null) return;
        // The document is kept; its text is replaced and isDeleted is set, and every client's chat
        // listener picks up the change.
        db.collection("chats").document(msg.messageId)
                .update("isDeleted", true, "message", "🚫 This message was deleted");
    }

    public void onDeleteForMe(ChatMessage msg) {
        if (msg.messageId == null) return;
        hiddenMessageIds.add(msg.messageId);
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                .putStringSet(HIDDEN_MSGS_KEY, new HashSet<>(hiddenMessageIds)).apply();
        listenForMessages();
        Toast.makeText(this, "Message deleted for you.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clears this user's typing flag whenever the screen leaves view.
        setTypingStatus(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each registration may be null if onCreate finished early for a missing uid.
        if (userListener != null) userListener.remove();
        if (msgListener != null) msgListener.remove();
        if (typingListener != null) typingListener.remove();
        if (lockListener != null) lockListener.remove();
        if (blockedListener != null) blockedListener.remove();
    }
}
