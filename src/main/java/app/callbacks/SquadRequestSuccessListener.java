package app.callbacks;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.SocialRequestAdapter;

/**
 * First step of accepting a squad request. It takes name and ign from the fetched document, then
 * reads users/{currentUserId} and passes both along; either may be null if the field is absent.
 */
public final class SquadRequestSuccessListener implements OnSuccessListener {
    public final int position;
    public final String senderId;
    public final String currentUserId;
    public final View view;
    public final SocialRequestAdapter host;

    public SquadRequestSuccessListener(SocialRequestAdapter adapter, String currentUserId, String senderId, View view, int position) {
        this.host = adapter;
        this.currentUserId = currentUserId;
        this.senderId = senderId;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
        String name = documentSnapshot.getString("name");
        String ign = documentSnapshot.getString("ign");
        FirebaseFirestore.getInstance().collection("users").document(this.currentUserId).get().addOnSuccessListener(new SquadAcceptSuccessListener(this.host, this.senderId, this.currentUserId, name, ign, this.view, this.position));
    }
}
