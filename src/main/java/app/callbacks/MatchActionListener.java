/*
 * Dispatches a click to one of three behaviours picked by the action code, reading the three
 * untyped Object fields differently for each code. Code 0 sends a free-match player either to the
 * tournament detail screen or to the ad spin screen, depending on a per-match ad counter in shared
 * preferences. Code 1 copies a room id and password to the clipboard. Any other code forwards a
 * follow click to the user search adapter. Callers must pass objects of exactly the types each
 * branch casts to, in the right order.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.elsatia.gaming.AdsSpinActivity;
import com.elsatia.gaming.Match;
import com.elsatia.gaming.RoomVaultActivity;
import com.elsatia.gaming.SearchUsersActivity;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.UserSearchAdapter;

public final class MatchActionListener implements View.OnClickListener {
    public final int action;
    /**
     * Meaning depends on action: preferences for 0, the room vault activity for 1, the search
     * adapter otherwise.
     */
    public final Object primary;
    /**
     * The match for 0, the room id for 1, the user item otherwise.
     */
    public final Object secondary;
    /**
     * The context for 0, the password for 1, the view holder otherwise.
     */
    public final Object tertiary;

    public MatchActionListener(Object primary, Object secondary, Object tertiary, int action) {
        this.action = action;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) primary;
                Match match = (Match) secondary;
                Context context = (Context) tertiary;
                // Key and threshold match MatchAdapter's AD_PREFIX and ADS_REQUIRED, so the label
                // shown there and this check agree. With 15 or more recorded views the player goes
                // to the details screen; with 14 they go to the spinner. A missing key counts as
                // 0.
                boolean enoughAdsWatched = sharedPreferences.getInt("ads_v2_" + match.getId(), 0) >= 15;
                if (enoughAdsWatched) {
                    Intent detailIntent = new Intent(context, TournamentDetailActivity.class);
                    detailIntent.putExtra("MATCH_ID", match.getId());
                    detailIntent.putExtra("MATCH_TITLE", match.getTitle());
                    // MatchAdapter attaches code 0 only to matches whose fee is 0, so the fee is
                    // sent as a literal 0 instead of being read from the match.
                    detailIntent.putExtra("ENTRY_FEE", 0);
                    detailIntent.putExtra("TEAM_SIZE", match.getTeamSize());
                    context.startActivity(detailIntent);
                } else {
                    // Only the id and title reach the spin screen; team size and fee are not
                    // passed.
                    Intent spinIntent = new Intent(context, AdsSpinActivity.class);
                    spinIntent.putExtra("MATCH_ID", match.getId());
                    spinIntent.putExtra("MATCH_TITLE", match.getTitle());
                    context.startActivity(spinIntent);
                }
                break;
            case 1:
                RoomVaultActivity roomVaultActivity = (RoomVaultActivity) primary;
                String roomId = (String) secondary;
                String password = (String) tertiary;
                // Two lines of plain text; for example, room R1 with password p gives "Room ID:
                // R1" followed by "Password: p".
                String details = "Room ID: " + roomId + "\nPassword: " + password;
                ClipboardManager clipboardManager = (ClipboardManager) roomVaultActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Room Details", details));
                Toast.makeText(roomVaultActivity, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
                break;
            default:
                ((UserSearchAdapter) primary).onFollowClicked((SearchUsersActivity.UserItem) secondary, (UserSearchAdapter.UserSearchHolder) tertiary);
                break;
        }
    }
}
