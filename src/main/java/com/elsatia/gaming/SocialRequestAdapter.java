package com.elsatia.gaming;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import app.callbacks.SquadRequestSuccessListener;

import java.util.List;

/**
 * Incoming squad requests addressed to currentUserId. Each row accepts or declines the document
 * senderId_currentUserId.
 */
public class SocialRequestAdapter extends RecyclerView.Adapter<SocialRequestAdapter.RequestHolder> {

    private List<SquadRequest> requests;
    private String currentUserId;

    public SocialRequestAdapter(List<SquadRequest> requests, String currentUserId) {
        this.requests = requests;
        this.currentUserId = currentUserId;
    }

    public static class RequestHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        Button acceptButton, declineButton;

        public RequestHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvRequestUserName);
            acceptButton = itemView.findViewById(R.id.btnAcceptRequest);
            declineButton = itemView.findViewById(R.id.btnDeclineRequest);
        }
    }

    // Highlight: This class is the blueprint for your SQUAD REQUEST line.
    // Used by the RecyclerView to create and manage each row in the requests list.
    public static class SquadRequest { // Highlight: Data class for request items (lineup for squad requests)
        public String senderId;        // Highlight: Person sending the request (who wants to join your squad)
        public String receiverId;      // Highlight: Person receiving the request (probably you)
        public String status;          // Highlight: Status of request ("PENDING", "ACCEPTED")
    }

    @NonNull
    @Override
    public RequestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Highlight: Creates a new Request row every time the list needs one visually.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_social_request, parent, false);
        return new RequestHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestHolder holder, int position) {
        // Highlight: Updates the request line with the latest sender data and button actions.
        SquadRequest request = requests.get(position); // Highlight: Current squad request lineup

        // The name view is tagged with its row's sender, so a fetch from an earlier bind of this
        // holder is dropped.
        holder.nameView.setTag(request.senderId);
        // Fetch sender user details from Firestore
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(request.senderId) // Highlight: Looks up the user who sent the request
                .get()
                .addOnSuccessListener(doc -> {
                    // A sender with no users document or no name sets null text, which the
                    // TextView shows as empty.
                    if (!request.senderId.equals(holder.nameView.getTag())) return;
                    holder.nameView.setText(doc.getString("name")); // Highlight: Fetch the sender's display name for the lineup text
                });

        // -------- ACCEPT REQUEST --------
        holder.acceptButton.setOnClickListener(v -> acceptRequest(request, position, holder));

        // -------- DECLINE REQUEST --------
        holder.declineButton.setOnClickListener(v -> declineRequest(request, position));
    }

    public void acceptRequest(SquadRequest request, int position, RequestHolder holder) {
        // Highlight: If user taps ACCEPT, lineup becomes official
        String senderId = request.senderId;
        // Marks the row as handled, so removeItemAt knows it still shows this request.
        request.status = "ACCEPTED";
        // The status update runs only after the sender's users document is read successfully.
        // If that read fails, nothing changes. Like acceptRequest in UserProfileActivity, the
        // chain then marks it ACCEPTED and writes both users' friends entries.
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(senderId) // Highlight: Get sender's user doc
                .get()
                .addOnSuccessListener(new SquadRequestSuccessListener(this, currentUserId, senderId, holder.itemView, position));
    }

    public void declineRequest(SquadRequest request, int position) {
        // Highlight: If user taps DECLINE, the request gets deleted quietly
        request.status = "DECLINED";
        FirebaseFirestore.getInstance()
                .collection("squad_requests")
                .document(request.senderId + "_" + currentUserId) // Highlight: Delete that specific request doc
                .delete()
                // Declining deletes the document. The pair is then left with no request,
                // so either side sees the send option again.
                .addOnSuccessListener(aVoid -> removeItemAt(position));
    }

    public void removeItemAt(int position) {
        // SocialActivity's listener may already have rebuilt the list without the handled row (its
        // rows are all PENDING then); the row is removed here only while the list still holds it.
        if (position >= requests.size() || "PENDING".equals(requests.get(position).status)) return;
        // The list removal and notifyItemRemoved must stay paired.
        // Otherwise getItemCount falls out of step with what
        // RecyclerView believes is shown.
        requests.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return requests.size(); // Highlight: Returns the total number of request rows to render.
    }
}
