/*
 * Shows each approved match participant as a row with the leader name and a "Team: " prefixed team
 * name, and opens UserProfileActivity for that participant's user id when the row is tapped. The
 * adapter reads straight from the list it was given, so whoever owns that list must call a notify
 * method after changing it.
 */
package com.elsatia.gaming;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ParticipantHolder> {

    /**
     * Holds the same list object the constructor received, so changes the activity makes to its
     * list show up here once it calls notifyDataSetChanged.
     */
    private List<ViewParticipantsActivity.Participant> participants;

    public ParticipantAdapter(List<ViewParticipantsActivity.Participant> participants) {
        this.participants = participants;
    }

    @NonNull
    @Override
    public ParticipantHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_participant, parent, false);
        return new ParticipantHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantHolder holder, int position) {
        ViewParticipantsActivity.Participant p = participants.get(position);
        holder.nameView.setText(p.getLeaderName());
        holder.teamView.setText("Team: " + p.getTeamName());

        // Open the participant's profile
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), UserProfileActivity.class);
            // The key must match the extra UserProfileActivity reads in onCreate; a participant
            // whose user id is null makes that activity finish at once.
            intent.putExtra("targetUserId", p.getUserId());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() { return participants.size(); }

    public static class ParticipantHolder extends RecyclerView.ViewHolder {
        TextView nameView, teamView;

        public ParticipantHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvParticipantName);
            teamView = itemView.findViewById(R.id.tvParticipantTeam);
        }
    }
}
