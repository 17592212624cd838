package app.callbacks;

import android.view.View;

import com.elsatia.gaming.SocialRequestAdapter;

import java.util.HashMap;

/**
 * Third step, run after the status update: it writes friend entries in both directions, receiver
 * side first.
 */
public final class FriendAddSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final int position;
    public final String uid;
    public final String name;
    public final String ign;
    public final String friendUid;
    public final String friendName;
    public final String friendIgn;
    public final View view;
    public final SocialRequestAdapter host;

    public FriendAddSuccessListener(SocialRequestAdapter adapter, String str, String str2, String str3, String str4, String str5, String str6, View view, int i) {
        this.host = adapter;
        this.uid = str;
        this.name = str2;
        this.ign = str3;
        this.friendUid = str4;
        this.friendName = str5;
        this.friendIgn = str6;
        this.view = view;
        this.position = i;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void voidR = (Void) obj;
        // Entry describing uid, stored in the friend's list as friends/{uid}.
        HashMap hashMap = new HashMap();
        hashMap.put("uid", this.uid);
        hashMap.put("name", this.name);
        hashMap.put("ign", this.ign);
        // Mirror entry describing friendUid, written next into uid's own list.
        HashMap hashMap2 = new HashMap();
        hashMap2.put("uid", this.friendUid);
        hashMap2.put("name", this.friendName);
        hashMap2.put("ign", this.friendIgn);
        // On failure this shows the receiver toast; the status already set to ACCEPTED stays as it
        // is.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("users").document(this.friendUid).collection("friends").document(this.uid).set(hashMap).addOnSuccessListener(new FriendReverseSuccessListener(this.host, this.uid, this.friendUid, hashMap2, this.view, this.position)).addOnFailureListener(new ToastFailureListener(this.view, 2));
    }
}
