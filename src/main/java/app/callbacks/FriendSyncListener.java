package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.elsatia.gaming.TournamentDetailActivity;

import java.util.HashMap;

/**
 * Given the current user's profile document, writes friend entries both ways plus following and
 * followers links. Each entry holds the other user's uid, name and ign.
 */
public final class FriendSyncListener implements OnSuccessListener {
    public final String userUid;
    public final String otherUid;
    public final String otherName;
    public final String otherIgn;
    public final FirebaseFirestore firestore;

    public FriendSyncListener(String str, String str2, String str3, String str4, FirebaseFirestore firebaseFirestore) {
        this.userUid = str;
        this.otherUid = str2;
        this.otherName = str3;
        this.otherIgn = str4;
        this.firestore = firebaseFirestore;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        int i = TournamentDetailActivity.NO_VALUE;
        String string = documentSnapshot.getString("name");
        String string2 = documentSnapshot.getString("ign");
        // hashMap describes userUid using the name and ign loaded from the document. hashMap2
        // describes otherUid using the values passed in.
        HashMap hashMap = new HashMap();
        String str = this.userUid;
        hashMap.put("uid", str);
        hashMap.put("name", string);
        hashMap.put("ign", string2);
        HashMap hashMap2 = new HashMap();
        String str2 = this.otherUid;
        hashMap2.put("uid", str2);
        hashMap2.put("name", this.otherName);
        hashMap2.put("ign", this.otherIgn);
        FirebaseFirestore firebaseFirestore = this.firestore;
        // Each set replaces the whole document, so writing the same path again leaves the same
        // data. The writes are independent and not awaited, so some can fail while others succeed.
        firebaseFirestore.collection("users").document(str2).collection("friends").document(str).set(hashMap);
        firebaseFirestore.collection("users").document(str).collection("friends").document(str2).set(hashMap2);
        firebaseFirestore.collection("users").document(str2).collection("following").document(str).set(hashMap);
        firebaseFirestore.collection("users").document(str).collection("followers").document(str2).set(hashMap2);
        firebaseFirestore.collection("users").document(str).collection("friends").document(str2).set(hashMap2);
        firebaseFirestore.collection("users").document(str2).collection("friends").document(str).set(hashMap);
        firebaseFirestore.collection("users").document(str).collection("following").document(str2).set(hashMap2);
        firebaseFirestore.collection("users").document(str2).collection("followers").document(str).set(hashMap);
    }
}
