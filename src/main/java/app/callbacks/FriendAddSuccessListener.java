/*
 * Writes the mutual friend entries once a squad request has been marked accepted. It writes the
 * uid, name and ign entry under users/{friendUid}/friends/{uid}, then hands the friendUid entry to
 * FriendReverseSuccessListener, which writes the mirror under users/{uid}/friends/{friendUid}. The
 * writes run one after the other, so a failure in the first stops the chain before the second.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.SocialRequestAdapter;

import java.util.HashMap;

public final class FriendAddSuccessListener implements OnSuccessListener {
    public final int position;
    public final String uid;
    public final String name;
    public final String ign;
    public final String friendUid;
    public final String friendName;
    public final String friendIgn;
    public final View view;
    public final SocialRequestAdapter host;

    public FriendAddSuccessListener(SocialRequestAdapter adapter, String uid, String name, String ign, String friendUid, String friendName, String friendIgn, View view, int position) {
        this.host = adapter;
        this.uid = uid;
        this.name = name;
        this.ign = ign;
        this.friendUid = friendUid;
        this.friendName = friendName;
        this.friendIgn = friendIgn;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result) {
        // The task result is unused; only the fields captured at construction feed both maps, and
        // a null friendName or friendIgn is stored as a null value.
        HashMap userEntry = new HashMap();
        userEntry.put("uid", this.uid);
        userEntry.put("name", this.name);
        userEntry.put("ign", this.ign);
        HashMap friendEntry = new HashMap();
        friendEntry.put("uid", this.friendUid);
        friendEntry.put("name", this.friendName);
        friendEntry.put("ign", this.friendIgn);
        // Mode 2 makes a failure of this first write show the receiver write toast.
        FirebaseFirestore.getInstance().collection("users").document(this.friendUid).collection("friends").document(this.uid).set(userEntry).addOnSuccessListener(new FriendReverseSuccessListener(this.host, this.uid, this.friendUid, friendEntry, this.view, this.position)).addOnFailureListener(new ToastFailureListener(this.view, 2));
    }
}
