/*
 * Continues accepting a squad request once the users document of friendUid has been read, then
 * marks the request accepted and starts the two friend writes. The name and ign held from the
 * earlier step describe uid, while friendName and friendIgn are read from the document received
 * here; any of the four may be null when its field is absent.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.SocialRequestAdapter;

public final class SquadAcceptSuccessListener implements OnSuccessListener {
    public final String ign;
    public final String name;
    public final int position;
    public final String friendUid;
    public final String uid;
    public final View view;
    public final SocialRequestAdapter host;

    public SquadAcceptSuccessListener(SocialRequestAdapter adapter, String uid, String friendUid, String name, String ign, View view, int position) {
        this.host = adapter;
        this.uid = uid;
        this.friendUid = friendUid;
        this.name = name;
        this.ign = ign;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast assumes the task produced a DocumentSnapshot, and getString returns null for a
        // field the document lacks.
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
        String friendName = documentSnapshot.getString("name");
        String friendIgn = documentSnapshot.getString("ign");
        // The request key is uid and friendUid joined by an underscore, e.g. "a" and "b" give "a_b".
        // A failed update shows the request toast with the error and stops the chain.
        FirebaseFirestore.getInstance().collection("squad_requests").document(this.uid + "_" + this.friendUid).update("status", "ACCEPTED").addOnSuccessListener(new FriendAddSuccessListener(this.host, this.uid, this.name, this.ign, this.friendUid, friendName, friendIgn, this.view, this.position)).addOnFailureListener(new ToastFailureListener(this.view, 1));
    }
}
