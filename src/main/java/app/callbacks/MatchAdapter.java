/*
 * Binds Match records to tournament cards in a RecyclerView and decides what the join button says
 * and does. Prize text, kill reward, entry label, free note, slot bar, and the mode and status
 * badges are filled from the match first. The button is then set by one of two paths. The
 * my-matches view keys off status alone. The browse view checks in order whether the signed-in
 * user has joined, whether slots are full, and whether entry is free, and otherwise treats the
 * match as paid. Clicks go to MatchClickListener or MatchActionListener with the code chosen here.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.elsatia.gaming.Match;
import com.elsatia.gaming.R;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

    private List<Match> matchItems;
    /**
     * Set only by the two-argument constructor; when true, onBindViewHolder returns before the
     * signed-in user, slot and ad checks.
     */
    private boolean isMyMatchView = false; 

    private static final String REWARDED_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Prefix for the per-match ad counter key. MatchActionListener builds the same key by hand, so
     * a change here must be mirrored there.
     */
    private static final String AD_PREFIX = "ads_v2_";
    /**
     * Number of watched ads that unlocks free entry. MatchActionListener compares against a
     * literal 15, not this constant.
     */
    private static final int ADS_REQUIRED = 15; 

    public MatchAdapter(List<Match> matchItems) {
        this.matchItems = matchItems;
    }

    public MatchAdapter(List<Match> matchItems, boolean isMyMatchView) {
        this.matchItems = matchItems;
        this.isMyMatchView = isMyMatchView;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_card, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        Match match = matchItems.get(position);

        // A null or empty title hides the header view instead of showing a blank line.
        if (match.getTitle() != null && !match.getTitle().isEmpty()) {
            holder.tournamentTitle.setVisibility(View.VISIBLE);
            holder.tournamentTitle.setText(match.getTitle().toUpperCase());
        } else {
            holder.tournamentTitle.setVisibility(View.GONE);
        }

        holder.matchTitle.setText(match.getMode() + " – " + match.getMap());
        holder.schedule.setText("🕐  " + match.getSchedule());

        // A null team size is treated as Solo everywhere below, including the prize layout, the
        // free note and the badge colour.
        String teamSize = (match.getTeamSize() != null) ? match.getTeamSize() : "Solo";

        // Free matches show a fixed message at size 12. Paid Solo matches list three places at
        // size 12. Paid team matches show only the winner prize at size 17. For example, a paid
        // Solo match with prizes 100, 50 and 25 gives three lines: 1st 100, 2nd 50 and 3rd 25.
        if (match.getEntryFee() == 0) {
            holder.prizeWinner.setTextSize(12);
            holder.prizeWinner.setText("1st, 2nd, 3rd:\nFree Entry (≤10🪙)");
        } else if ("Solo".equalsIgnoreCase(teamSize)) {
            holder.prizeWinner.setTextSize(12);
            holder.prizeWinner.setText(String.format("1st: 🪙%d\n2nd: 🪙%d\n3rd: 🪙%d",
                    match.getPrizeWinner(), match.getPrize2nd(), match.getPrize3rd()));
        } else {
            holder.prizeWinner.setTextSize(17);
            holder.prizeWinner.setText("🪙 " + match.getPrizeWinner());
        }

        if (match.getEntryFee() == 0) {
            holder.highestKillReward.setText("Free Entry");
        } else {
            String killReward = match.getHighestKillReward();
            holder.highestKillReward.setText((killReward != null && !killReward.isEmpty()) ? killReward : "N/A");
        }
        
        // A fee of 0 reads FREE; otherwise the coin sign is followed by the amount, for example
        // 20.
        holder.entryCoins.setText(match.getEntryFee() == 0 ? "FREE" : "🪙 " + match.getEntryFee());

        // Visibility for Free Note
        if (match.getEntryFee() == 0 && "Solo".equalsIgnoreCase(teamSize)) {
            holder.freeNote.setVisibility(View.VISIBLE);
            holder.freeNote.setText("PRIZE: FREE ENTRY IN UNDER 10🪙 MATCH");
        } else {
            holder.freeNote.setVisibility(View.GONE);
        }

        // Max is set before progress so the progress is clamped against this match's total rather
        // than the value left on a recycled holder. Filled 12 of total 10 fills the bar while the
        // text still reads 12/10.
        holder.slotsProgress.setMax(match.getTotalSlots());
        holder.slotsProgress.setProgress(match.getFilledSlots());
        holder.slotsInfo.setText(match.getFilledSlots() + "/" + match.getTotalSlots());

        holder.modeBadge.setText(teamSize.toUpperCase());
        if ("Solo".equalsIgnoreCase(teamSize)) {
            // Solo badges are tinted green and every other team size is tinted opaque orange.
            holder.modeBadge.getBackground().setTint(Color.GREEN);
        } else {
            holder.modeBadge.getBackground().setTint(0xFFFFA500);
        }

        // A null status is shown and styled as UPCOMING. Any unrecognised status string also gets
        // the upcoming background but keeps its own text.
        String status = (match.getStatus() != null) ? match.getStatus() : "UPCOMING";
        holder.statusBadge.setText(status);
        switch (status) {
            case "ONGOING": holder.statusBadge.setBackgroundResource(DrawableIds.bg_status_badge_ongoing); break;
            case "FINISHED": holder.statusBadge.setBackgroundResource(DrawableIds.bg_status_badge_finished); break;
            case "VERIFYING": holder.statusBadge.setBackgroundResource(DrawableIds.bg_status_badge_verifying); break;
            default: holder.statusBadge.setBackgroundResource(DrawableIds.bg_status_badge_upcoming); break;
        }

        // My-matches path: FINISHED opens results behind an ad through code 0, VERIFYING disables
        // the button, and every other status opens the room vault through code 1.
        if (isMyMatchView) {
            if (status.equals("FINISHED")) {
                holder.joinButton.setText("VIEW RESULT");
                holder.joinButton.setEnabled(true);
                holder.joinButton.setBackgroundResource(DrawableIds.bg_neon_button_green);
                holder.joinButton.setTextColor(Color.BLACK);
                holder.joinButton.setOnClickListener(new MatchClickListener(match, 0));
            } else if (status.equals("VERIFYING")) {
                holder.joinButton.setText("VERIFYING RESULT...");
                // Disabled, so clicks are not delivered while the result is being verified.
                holder.joinButton.setEnabled(false);
                holder.joinButton.setBackgroundColor(Color.DKGRAY);
                holder.joinButton.setTextColor(Color.GRAY);
            } else {
                holder.joinButton.setText("ROOM DETAILS 🔑");
                holder.joinButton.setEnabled(true);
                holder.joinButton.setBackgroundResource(DrawableIds.bg_neon_button_orange);
                holder.joinButton.setTextColor(Color.WHITE);
                holder.joinButton.setOnClickListener(new MatchClickListener(match, 1));
            }
            return;
        }

        String currentUserId = FirebaseAuth.getInstance().getUid();
        // Entered requires a signed-in user whose uid is in the players list; no user or a null
        // list means not entered.
        boolean isEntered = currentUserId != null && match.getPlayers() != null && match.getPlayers().contains(currentUserId);
        // Full when filled slots reach or pass the total, for example 10 of 10.
        boolean isFull = match.getFilledSlots() >= match.getTotalSlots();
        boolean isFree = (match.getEntryFee() == 0);

        // Order matters: a player who has joined sees ALREADY ENTERED even on a full match, and a
        // full match blocks both free and paid entry.
        if (isEntered) {
            holder.joinButton.setText("ALREADY ENTERED ✅");
            holder.joinButton.setEnabled(true); 
            holder.joinButton.setBackgroundResource(DrawableIds.bg_status_badge_verifying);
            holder.joinButton.setTextColor(Color.WHITE);
            holder.joinButton.setOnClickListener(new MatchClickListener(match, 2));
        } else if (isFull) {
            holder.joinButton.setText("TEAM FULL 🔒");
            holder.joinButton.setEnabled(false);
            holder.joinButton.setBackgroundColor(Color.DKGRAY);
            holder.joinButton.setTextColor(Color.GRAY);
        } else if (isFree) {
            // Free match: entry unlocks after enough ads have been watched
            Context context = holder.itemView.getContext();
            // This is the same preferences object handed to MatchActionListener below, so the
            // counter read here is the one it checks on click.
            SharedPreferences prefs = context.getSharedPreferences("elsatia_prefs", Context.MODE_PRIVATE);
            int adsWatched = prefs.getInt(AD_PREFIX + match.getId(), 0);

            holder.joinButton.setTextColor(Color.BLACK);
            holder.joinButton.setBackground(context.getResources().getDrawable(DrawableIds.bg_neon_button_green, null));
            
            // For example, 7 watched shows WATCH ADS (7/15), and at 15 the label becomes ENTER
            // FREE. The click handler applies the same test.
            if (adsWatched >= ADS_REQUIRED) {
                holder.joinButton.setText("ENTER FREE ✅");
            } else {
                holder.joinButton.setText("WATCH ADS (" + adsWatched + "/" + ADS_REQUIRED + ")");
            }
            
            holder.joinButton.setEnabled(true);
            // The label only reflects the counter at bind time, but the click re-reads
            // preferences, so it routes by the current count.
            holder.joinButton.setOnClickListener(new MatchActionListener(prefs, match, context, 0));
        } else {
            // PAID MATCH
            holder.joinButton.setText("ENTER MATCH");
            holder.joinButton.setEnabled(true);
            holder.joinButton.setBackground(holder.itemView.getContext().getResources().getDrawable(DrawableIds.bg_neon_button_green, null));
            holder.joinButton.setTextColor(Color.BLACK);
            // Code 3 reaches MatchClickListener's default branch, which opens the detail screen
            // with the match's real fee.
            holder.joinButton.setOnClickListener(new MatchClickListener(match, 3));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so it changes whenever that list does.
        return matchItems.size();
    }

    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        public TextView tournamentTitle, matchTitle, schedule, prizeWinner, highestKillReward, entryCoins, slotsInfo, statusBadge, modeBadge, freeNote;
        public ProgressBar slotsProgress;
        public Button joinButton;

        public MatchViewHolder(View itemView) {
            super(itemView);
            tournamentTitle = itemView.findViewById(R.id.tvTournamentTitle);
            matchTitle = itemView.findViewById(R.id.tvMatchTitle);
            schedule = itemView.findViewById(R.id.tvSchedule);
            prizeWinner = itemView.findViewById(R.id.tvPrizeWinner);
            highestKillReward = itemView.findViewById(R.id.tvHighestKillReward);
            entryCoins = itemView.findViewById(R.id.tvEntryCoins);
            slotsInfo = itemView.findViewById(R.id.tvSlotsInfo);
            statusBadge = itemView.findViewById(R.id.tvStatusBadge);
            modeBadge = itemView.findViewById(R.id.tvMatchModeBadge);
            freeNote = itemView.findViewById(R.id.tvFreeNote);
            slotsProgress = itemView.findViewById(R.id.pbSlots);
            joinButton = itemView.findViewById(R.id.btnJoin);
        }
    }
}
