// Stand-in for Firebase Storage: Firebase is not served by Maven Central, so the app runs under
// Robolectric on this stand-in. Uploaded bytes are kept as files under the app's files dir
// (<filesDir>/firebase-storage/<path>); a download URL is that file's file:// Uri.
//
// Test hooks:
//   FirebaseStorage.reset()                   - deletes the stored files and drops a pending failure.
//   FirebaseStorage.failNextWith(Exception e) - the next putBytes or getDownloadUrl fails with e.
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private Exception nextFailure;

    private FirebaseStorage() {
    }

    /**
     * Always succeeds here, whereas Firebase's getInstance throws IllegalStateException when no
     * default FirebaseApp is initialized.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    /** Test hook: deletes the stored files and drops a pending failure. */
    public static void reset() {
        FirebaseStorage storage = getInstance();
        synchronized (storage) {
            storage.nextFailure = null;
            delete(storage.file(""));
        }
    }

    /** Test hook: the next upload or download-URL request fails with e. */
    public static void failNextWith(Exception e) {
        FirebaseStorage storage = getInstance();
        synchronized (storage) {
            storage.nextFailure = e;
        }
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized Exception takeFailure() {
        Exception e = nextFailure;
        nextFailure = null;
        return e;
    }

    /** Where the object at this storage path is kept. */
    File file(String path) {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage"), path);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
