/*
 * Serves as a shared success callback for several Firebase tasks. The integer action decides how
 * the three constructor objects and the task result are cast and used. Action 0 enforces the
 * 15-day photo limit, compresses the chosen image and uploads it to Storage, then chains to action
 * 1, which requests the download URL and hands it to UrlSuccessListener. Other actions finish a
 * referral lookup during profile setup, pass an enrollment URI to TournamentDetailActivity, raise
 * follow counters for a list of friends, or update a follow button through UserSearchAdapter. Each
 * caller must pass objects of the types its case casts to, or a ClassCastException follows.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.elsatia.gaming.ProfileSetupActivity;
import com.elsatia.gaming.TournamentDetailActivity;
import com.elsatia.gaming.UserSearchAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class MultiSuccessListener implements OnSuccessListener {
    public final Object owner;
    public final Object detail;
    public final Object extra;
    public final int action;

    public MultiSuccessListener(Object owner, Object detail, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.action) {
            case 0:
                ProfileFragment profileFragment = (ProfileFragment) owner;
                Uri uri = (Uri) detail;
                FirebaseUser firebaseUser = (FirebaseUser) extra;
                // If lastPhotoUpdate is absent, the upload is allowed at once.
                Long lastPhotoUpdate = ((DocumentSnapshot) result).getLong("lastPhotoUpdate");
                long currentTimeMillis = System.currentTimeMillis();
                // The photo may be changed once every 15 days
                if (lastPhotoUpdate == null || currentTimeMillis - lastPhotoUpdate.longValue() >= ProfileFragment.FIFTEEN_DAYS_MS) {
                    String uid = firebaseUser.getUid();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(profileFragment.requireActivity().getContentResolver(), uri);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        int quality = 80;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                        // Lower the JPEG quality until the image fits in 100 KB or quality reaches 10
                        while (byteArrayOutputStream.toByteArray().length > 102400 && quality > 10) {
                            byteArrayOutputStream.reset();
                            // Starting from 80, at most seven recompressions run (70 down to 10).
                            // If quality 10 still exceeds 102400 bytes, that larger image is
                            // uploaded anyway.
                            quality -= 10;
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                        }
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        StorageReference avatarRef = FirebaseStorage.getInstance().getReference().child("user_profiles/" + uid + "/avatar.jpg");
                        Toast.makeText(profileFragment.getContext(), "Uploading...", Toast.LENGTH_SHORT).show();
                        // Chains to action 1 of this class with the storage reference and the uid,
                        // so the download URL is requested only after the bytes are stored. Upload
                        // failures go to ErrorToastListener with action 3.
                        avatarRef.putBytes(byteArray).addOnSuccessListener(new MultiSuccessListener(profileFragment, avatarRef, uid, 1)).addOnFailureListener(new ErrorToastListener(profileFragment, 3));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(profileFragment.getContext(), "Could not read the image.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // This line is reached only with a non-null lastPhotoUpdate, since null takes the
                // branch above. Integer division plus one gives whole days: with 3.5 days left, 3
                // + 1 = 4 is shown.
                Toast.makeText(profileFragment.getContext(), "You can change your photo in " + (((lastPhotoUpdate.longValue() + ProfileFragment.FIFTEEN_DAYS_MS) - currentTimeMillis) / 86400000 + 1L) + " days.", Toast.LENGTH_LONG).show();
                return;
            case 1:
                ((StorageReference) detail).getDownloadUrl().addOnSuccessListener(new UrlSuccessListener((ProfileFragment) owner, (String) extra, 0));
                return;

            case 2:
                ProfileSetupActivity profileSetupActivity = (ProfileSetupActivity) owner;
                HashMap profileData = (HashMap) detail;
                String userId = (String) extra;
                QuerySnapshot querySnapshot = (QuerySnapshot) result;
                // A non-empty result means the referral code matched at least one user. The first
                // match's document ID becomes referredBy, and rewardBalance starts at 0.0. The
                // profile is saved in both branches.
                if (!querySnapshot.isEmpty()) {
                    profileData.put("referredBy", querySnapshot.getDocuments().get(0).getId());
                    profileData.put("rewardBalance", 0.0d);
                    profileSetupActivity.saveUserProfile(profileData, userId);

                } else {
                    Toast.makeText(profileSetupActivity, "Referral Code not found. Proceeding...", Toast.LENGTH_SHORT).show();
                    profileSetupActivity.saveUserProfile(profileData, userId);
                }
                break;

            case 3:
                ((TournamentDetailActivity) owner).saveEnrollment((String) detail, ((Uri) result).toString(), (String) extra);
                return;

            case 4:
                List friendIds = (List) owner;
                String currentUid = (String) detail;
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) extra;
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                String name = documentSnapshot.getString("name");
                String ign = documentSnapshot.getString("ign");
                for (String friendId : (List<String>) friendIds) {
                    // Skips the current user's own ID, so no one is counted as following
                    // themselves.
                    if (!friendId.equals(currentUid)) {
                        // One increment value is reused for all four updates. Each friend gains 1
                        // follower and 1 following, and the current user gains the same once per
                        // friend. With three other friends, for example, both of the current
                        // user's counts rise by 3.
                        FieldValue fieldValue = FieldValue.increment(1L);
                        firebaseFirestore.collection("users").document(currentUid).update("followingCount", fieldValue);
                        firebaseFirestore.collection("users").document(friendId).update("followersCount", fieldValue);
                        firebaseFirestore.collection("users").document(friendId).update("followingCount", fieldValue);
                        firebaseFirestore.collection("users").document(currentUid).update("followersCount", fieldValue);
                        // Reads the friend's document and passes it to FriendSyncListener together
                        // with the current user's name and ign, either of which is null if that
                        // field is absent.
                        firebaseFirestore.collection("users").document(friendId).get().addOnSuccessListener(new FriendSyncListener(friendId, currentUid, name, ign, firebaseFirestore));
                    }
                }
                return;
            default:
                ((UserSearchAdapter) owner).applyFollowState((Button) detail, (String) extra, (DocumentSnapshot) result);
                return;
        }
    }
}
