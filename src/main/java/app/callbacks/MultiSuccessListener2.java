package app.callbacks;

import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.elsatia.gaming.HomeActivity;
import com.elsatia.gaming.SocialRequestAdapter;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.UserProfileActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Success callback whose first, second and result change meaning with type. Type 0 expects a query
 * result, 1 to 3 expect a document, and other values ignore the result.
 */
public final class MultiSuccessListener2 implements OnSuccessListener {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * This constructor ignores the HomeActivity and always selects type 0.
     */
    public MultiSuccessListener2(HomeActivity homeActivity, FirebaseFirestore firebaseFirestore, String str) {
        this.type = 0;
        this.first = firebaseFirestore;
        this.second = str;
    }

    public MultiSuccessListener2(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.first;
                String str = (String) this.second;
                QuerySnapshot querySnapshot = (QuerySnapshot) obj;
                int i = HomeActivity.DEFAULT_FLAG;
                // Starts one transaction per result document that has a matchId. Documents without
                // one are skipped, and a failed transaction is only logged.
                for (DocumentSnapshot documentSnapshot : querySnapshot) {
                    String string = documentSnapshot.getString("matchId");
                    // partnerUids may be null and is passed on unchanged.
                    List list = (List) documentSnapshot.get("partnerUids");
                    if (string != null) {
                        firebaseFirestore.runTransaction(new com.applovin.impl.sdk.t_2(firebaseFirestore, string, str, list)).addOnFailureListener(new LogFailureListener(0));
                    }
                }
                return;
            case 1:
                SocialRequestAdapter.RequestHolder requestHolder = (SocialRequestAdapter.RequestHolder) this.first;
                SocialRequestAdapter.SquadRequest squadRequest = (SocialRequestAdapter.SquadRequest) this.second;
                DocumentSnapshot documentSnapshot2 = (DocumentSnapshot) obj;
                if (documentSnapshot2.exists()) {
                    String string2 = documentSnapshot2.getString("name");
                    String string3 = documentSnapshot2.getString("ign");
                    // If either field is missing, it shows as the text "null".
                    requestHolder.nameView.setText(string2 + " (" + string3 + ")");
                    return;
                }
                // When the profile document is missing, the first five characters of senderId are
                // shown, which needs an id at least five characters long.
                TextView textView = requestHolder.nameView;
                StringBuilder sb = new StringBuilder("Unknown Player (");
                String str2 = squadRequest.senderId;
                sb.append(str2.substring(0, 5));
                sb.append(")");
                textView.setText(sb.toString());
                return;
            case 2:
                TournamentDetailActivity.onUserTicketsLoaded((TournamentDetailActivity) this.first, (Button) this.second, (DocumentSnapshot) obj);
                return;
            case 3:
                UserProfileActivity.onDocumentsLoaded((UserProfileActivity) this.first, (DocumentSnapshot) this.second, (DocumentSnapshot) obj);
                return;
            default:
                // Any type above 3 treats second as the friendship map and ignores the result.
                UserProfileActivity.saveFriendship((UserProfileActivity) this.first, (HashMap) this.second);
                return;
        }
    }
}
