/*
 * Writes the prepared entry to users/{uid}/friends/{friendUid} after the mirror write has
 * succeeded, completing the two-sided entry pair; success moves on to WithdrawalResultListener
 * with the view and list position, and failure shows the sender write toast through mode 0.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.SocialRequestAdapter;

import java.util.HashMap;

public final class FriendReverseSuccessListener implements OnSuccessListener {
    /**
     * Map built by FriendAddSuccessListener holding the uid, name and ign of friendUid.
     */
    public final HashMap data;
    public final int position;
    public final String uid;
    public final String friendUid;
    public final View view;
    public final SocialRequestAdapter host;

    public FriendReverseSuccessListener(SocialRequestAdapter adapter, String uid, String friendUid, HashMap data, View view, int position) {
        this.host = adapter;
        this.uid = uid;
        this.friendUid = friendUid;
        this.data = data;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result) {
        FirebaseFirestore.getInstance().collection("users").document(this.uid).collection("friends").document(this.friendUid).set(this.data).addOnSuccessListener(new WithdrawalResultListener(this.host, this.view, this.position)).addOnFailureListener(new ToastFailureListener(this.view, 0));
    }
}
