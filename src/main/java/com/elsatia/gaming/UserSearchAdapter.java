/*
 * Lists user search results. Each row shows a name, an IGN line and a squad button whose label
 * comes from squad_requests: the outgoing id currentUserId_uid is read first, and the incoming id
 * uid_currentUserId only when the outgoing one does not exist. Tapping the row opens
 * UserProfileActivity for that user. Tapping the button acts on its current label, and only
 * REQUEST SQUAD writes a new PENDING request. Callbacks that arrive after the holder has been
 * rebound to another user change nothing on the button.
 */
package com.elsatia.gaming;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.UserSearchHolder> {

    private List<SearchUsersActivity.UserItem> users;
    private String currentUserId;
    private FirebaseFirestore db;

    public UserSearchAdapter(List<SearchUsersActivity.UserItem> users, String currentUserId) {
        this.users = users;
        this.currentUserId = currentUserId;
        // One Firestore instance shared by every row's lookups and writes.
        this.db = FirebaseFirestore.getInstance();
    }

    public static class UserSearchHolder extends RecyclerView.ViewHolder {
        TextView nameView, ignView;
        Button followButton;

        public UserSearchHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvSearchUserName);
            ignView = itemView.findViewById(R.id.tvSearchUserIgn);
            followButton = itemView.findViewById(R.id.btnFollow);
        }
    }

    @NonNull
    @Override
    public UserSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_search, parent, false);
        return new UserSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserSearchHolder holder, int position) {
        SearchUsersActivity.UserItem user = users.get(position);
        holder.nameView.setText(user.name);
        holder.ignView.setText("IGN: " + user.ign);

        String targetUserId = user.uid;
        Button btn = holder.followButton;
        // The button is tagged with its row's user, so lookups from an earlier bind of this holder
        // are dropped, and "..." stands until this bind's lookups set the label.
        btn.setTag(targetUserId);
        btn.setText("...");

        // Check "Did I send a request?"
        db.collection("squad_requests")
                .document(currentUserId + "_" + targetUserId)
                .get()
                .addOnSuccessListener(outSnap -> applyFollowState(btn, targetUserId, outSnap));

        // The click listener is attached directly to the button.
        btn.setOnClickListener(v -> onFollowClicked(user, holder));

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
            intent.putExtra("targetUserId", user.uid);
            v.getContext().startActivity(intent);
        });
    }

    /**
     * Either request direction gives the same label: ACCEPTED shows a dimmed SQUAD, and any other
     * status shows PENDING, so an incoming request can't be accepted from this list.
     */
    public void applyFollowState(Button btn, String targetUserId, DocumentSnapshot outSnap) {
        // If the holder has been rebound since this lookup started, the result belongs to another
        // row and is dropped.
        if (!targetUserId.equals(btn.getTag())) return;
        if (outSnap.exists()) {
            if ("ACCEPTED".equals(outSnap.getString("status"))) {
                btn.setText("SQUAD");
                btn.setAlpha(0.6f);
            } else {
                btn.setText("PENDING");
                btn.setAlpha(0.8f);
            }
        } else {
            // Check "Did they send a request to me?"
            db.collection("squad_requests")
                    .document(targetUserId + "_" + currentUserId)
                    .get()
                    .addOnSuccessListener(inSnap -> {
                        // The same tag check again, since the incoming lookup is a second
                        // asynchronous step.
                        if (!targetUserId.equals(btn.getTag())) return;
                        if (inSnap.exists()) {
                            if ("ACCEPTED".equals(inSnap.getString("status"))) {
                                btn.setText("SQUAD");
                                btn.setAlpha(0.6f);
                            } else {
                                btn.setText("PENDING");
                                btn.setAlpha(0.8f);
                            }
                        } else {
                            // No requests at all
                            btn.setText("REQUEST SQUAD");
                            btn.setAlpha(1.0f);
                            // Enabled here so a button left disabled by a tap from an earlier bind
                            // of this holder can send again.
                            btn.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Called with the bound user, so the request goes to the row's user even if the label came
     * from a slower lookup.
     */
    public void onFollowClicked(SearchUsersActivity.UserItem user, UserSearchHolder holder) {
        Button btn = holder.followButton;
        String targetUserId = user.uid;
        // Acts on the current label, which the lookups above set asynchronously. Until they
        // return, the label is "...", which a tap ignores.
        String currentText = btn.getText().toString();
        if (currentText.equals("REQUEST SQUAD")) {
            // Disabled before the write. On success the label becomes PENDING. On failure the
            // button is enabled again for another try.
            btn.setEnabled(false);
            HashMap<String, Object> req = new HashMap<>();
            req.put("senderId", currentUserId);
            req.put("receiverId", targetUserId);
            req.put("status", "PENDING");
            req.put("timestamp", FieldValue.serverTimestamp());

            db.collection("squad_requests").document(currentUserId + "_" + targetUserId)
                    .set(req).addOnSuccessListener(aVoid -> {
                        Toast.makeText(btn.getContext(), "\u2705 Request Sent!", Toast.LENGTH_SHORT).show();
                        // The toast is shown before this check, so it appears even if the row now
                        // shows another user. Only the label is left alone in that case.
                        if (!targetUserId.equals(btn.getTag())) return;
                        btn.setText("PENDING");
                        btn.setAlpha(0.8f);
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(btn.getContext(), "Failed to send request. Try again.", Toast.LENGTH_SHORT).show();
                        // The label is still REQUEST SQUAD, so the next tap sends again.
                        btn.setEnabled(true);
                    });
        } else if (currentText.equals("SQUAD")) {
            Toast.makeText(btn.getContext(), "You are already in a squad!", Toast.LENGTH_SHORT).show();
        }
        // The "PENDING" state should not do anything when clicked.
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor, so changes made to that list
        // appear here.
        return users.size();
    }
}
