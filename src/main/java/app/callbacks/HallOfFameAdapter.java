/*
 * Feeds a RecyclerView with winner rows from a list of HallOfFame records, inflating one card
 * layout per row and filling its four text views. The adapter reads the list it was given
 * directly, so changes to that list appear only after the caller notifies the adapter. Views are
 * looked up once per holder in WinnerViewHolder and then reused on each bind.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatia.gaming.HallOfFame;
import com.elsatia.gaming.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HallOfFameAdapter extends RecyclerView.Adapter<HallOfFameAdapter.WinnerViewHolder> {

    /**
     * The caller's list is held as given, so getItemCount and each bind reflect its current
     * contents.
     */
    private List<HallOfFame> winners;

    public HallOfFameAdapter(List<HallOfFame> winners) {
        this.winners = winners;
    }

    @Override
    public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_global_winner, parent, false);
        return new WinnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WinnerViewHolder holder, int position) {
        HallOfFame winner = winners.get(position);
        holder.info.setText(winner.getInfo());
        holder.rank.setText(winner.getRank());
        holder.prize.setText(winner.getPrize());
        // With a null timestamp the date view is cleared, so a recycled holder does not show
        // the previous row's date.
        if (winner.getTimestamp() != null) {
            // A new formatter is built on each bind and gives a two-digit day and an abbreviated
            // month name in the device locale, with no year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
            holder.date.setText(sdf.format(winner.getTimestamp().toDate()));
        } else {
            holder.date.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return winners.size();
    }

    public static class WinnerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once in the constructor, so each bind only sets text and does no view lookups.
         */
        public TextView info, rank, prize, date;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            info = itemView.findViewById(R.id.tvWinnerInfo);
            rank = itemView.findViewById(R.id.tvWinnerRank);
            prize = itemView.findViewById(R.id.tvWinnerPrize);
            date = itemView.findViewById(R.id.tvWinnerDate);
        }
    }
}
