// Stand-in for Firebase Storage's StorageReference (Firebase is not served by Maven Central; see
// FirebaseStorage.java): a path to an object; putBytes stores the bytes, getDownloadUrl answers the
// stored file's file:// Uri (or fails when nothing was stored there).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return new StorageReference(storage, sb.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        Exception failure = storage.takeFailure();
        if (failure == null) {
            File file = storage.file(path);
            file.getParentFile().mkdirs();
            // Writes synchronously, so the task returns already complete; Firebase uploads in the
            // background.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                failure = e;
            }
        }
        task.finish(failure);
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        Exception failure = storage.takeFailure();
        if (failure != null) return Tasks.forException(failure);
        File file = storage.file(path);
        // Firebase fails with a StorageException, not an IOException.
        if (!file.isFile()) return Tasks.forException(new IOException("Object does not exist at location: " + path));
        return Tasks.forResult(Uri.fromFile(file));
    }
}
