package app.callbacks;

import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.elsatia.gaming.SocialRequestAdapter;

/**
 * First step of accepting a squad request. It takes name and ign from the fetched document, then
 * reads users/{uid} and passes both along; either may be null if the field is absent.
 */
public final class SquadRequestSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final int position;
    public final String squadId;
    public final String uid;
    public final View view;
    public final SocialRequestAdapter host;

    public SquadRequestSuccessListener(SocialRequestAdapter adapter, String str, String str2, View view, int i) {
        this.host = adapter;
        this.uid = str;
        this.squadId = str2;
        this.view = view;
        this.position = i;
    }

    @Override
    public final void onSuccess(Object obj) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        String string = documentSnapshot.getString("name");
        String string2 = documentSnapshot.getString("ign");
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("users").document(this.uid).get().addOnSuccessListener(new SquadAcceptSuccessListener(this.host, this.squadId, this.uid, string, string2, this.view, this.position));
    }
}
