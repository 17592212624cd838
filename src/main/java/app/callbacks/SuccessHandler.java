/*
 * Handles a successful task in three modes chosen by type. Type 0 shows a match notification only
 * to tournament players. Type 1 adds the messaging token to a profile map and hands it on to
 * ProfileSetupActivity. Any other type turns a finished upload into a download-URL request. The
 * meaning of firstValue, secondValue and payload differs for each type.
 */
package app.callbacks;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.StorageReference;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.ProfileSetupActivity;
import com.elsatia.gaming.TournamentDetailActivity;

import java.util.HashMap;
import java.util.List;

public final class SuccessHandler implements OnSuccessListener {
    public final int type;
    public final AppCompatActivity activity;
    public final String firstValue;
    public final String secondValue;
    public final Object payload;

    /**
     * The parameter order differs from the field order: payload comes before the two strings, and
     * type comes last.
     */
    public SuccessHandler(AppCompatActivity activity, Object payload, String firstValue, String secondValue, int type) {
        this.type = type;
        this.activity = activity;
        this.payload = payload;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Builds a type 0 handler: firstValue is the uid, secondValue is the title, and payload is the
     * body.
     */
    public SuccessHandler(HomeActivity homeActivity, String uid, String title, String body) {
        this.type = 0;
        this.activity = homeActivity;
        this.firstValue = uid;
        this.secondValue = title;
        this.payload = body;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.type) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) this.activity;
                String body = (String) this.payload;
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                // A missing tournament, a missing players list or a uid not in the list ends
                // silently without a notification. For example, with players [a, b], uid b shows
                // the notice and uid c does not.
                if (documentSnapshot.exists()) {
                    List players = (List) documentSnapshot.get("players");
                    if (players != null && players.contains(this.firstValue)) {
                        homeActivity.showNotification(this.secondValue, body);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ProfileSetupActivity setupActivity = (ProfileSetupActivity) this.activity;
                HashMap map = (HashMap) this.payload;
                // The result is cast to the token string. The map is changed in place before being
                // passed on, so both later calls see fcmToken.
                String token = (String) result;
                map.put("fcmToken", token);
                // A non-empty firstValue (the referral code) is looked up before saving. Null or
                // empty saves at once.
                if (!TextUtils.isEmpty(this.firstValue)) {
                    setupActivity.checkReferralCode(this.firstValue, map, this.secondValue);
                } else {
                    setupActivity.saveUserProfile(map, this.secondValue);
                }
                return;
            default:
                TournamentDetailActivity detailActivity = (TournamentDetailActivity) this.activity;
                StorageReference reference = (StorageReference) this.payload;
                // Once the upload succeeds, its download URL is requested and passed on with both
                // values to MultiSuccessListener action 3.
                reference.getDownloadUrl().addOnSuccessListener(new MultiSuccessListener(detailActivity, this.firstValue, this.secondValue, 3));
                return;
        }
    }
}
