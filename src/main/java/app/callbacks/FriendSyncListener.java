/*
 * Once a document has been read, writes a mutual friend and follow relationship between two users
 * into Firestore. The loaded document supplies the name and ign for userUid, while otherUid's
 * details come from the constructor. onSuccess builds one map for each side and sets documents
 * under each user's friends, following and followers subcollections, each keyed by the other
 * user's uid.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public final class FriendSyncListener implements OnSuccessListener {
    public final String userUid;
    public final String otherUid;
    public final String otherName;
    public final String otherIgn;
    public final FirebaseFirestore firestore;

    public FriendSyncListener(String userUid, String otherUid, String otherName, String otherIgn, FirebaseFirestore firestore) {
        this.userUid = userUid;
        this.otherUid = otherUid;
        this.otherName = otherName;
        this.otherIgn = otherIgn;
        this.firestore = firestore;
    }

    @Override
    public final void onSuccess(Object result) {
        // getString returns null for a missing field, and that null is stored in the entry as it
        // is.
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
        String name = documentSnapshot.getString("name");
        String ign = documentSnapshot.getString("ign");
        // userEntry describes userUid using the name and ign loaded from the document. otherEntry
        // describes otherUid using the values passed in.
        HashMap userEntry = new HashMap();
        userEntry.put("uid", this.userUid);
        userEntry.put("name", name);
        userEntry.put("ign", ign);
        HashMap otherEntry = new HashMap();
        otherEntry.put("uid", this.otherUid);
        otherEntry.put("name", this.otherName);
        otherEntry.put("ign", this.otherIgn);
        // Each set replaces the whole target document. No listeners are attached, so these writes
        // finish in the background and their failures are not reported here. After all the calls,
        // each user lists the other under friends, following and followers.
        this.firestore.collection("users").document(this.otherUid).collection("friends").document(this.userUid).set(userEntry);
        this.firestore.collection("users").document(this.userUid).collection("friends").document(this.otherUid).set(otherEntry);
        this.firestore.collection("users").document(this.otherUid).collection("following").document(this.userUid).set(userEntry);
        this.firestore.collection("users").document(this.userUid).collection("followers").document(this.otherUid).set(otherEntry);
        this.firestore.collection("users").document(this.userUid).collection("friends").document(this.otherUid).set(otherEntry);
        this.firestore.collection("users").document(this.otherUid).collection("friends").document(this.userUid).set(userEntry);
        this.firestore.collection("users").document(this.userUid).collection("following").document(this.otherUid).set(otherEntry);
        this.firestore.collection("users").document(this.otherUid).collection("followers").document(this.userUid).set(userEntry);
    }
}
